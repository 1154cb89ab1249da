/*
 * Abstract checked exception base type with no added members or constructors.
 */
package com.welraria;

public abstract class RecorderException extends Exception {}
