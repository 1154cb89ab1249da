package app.fetch

import M.f_2

class FetchOptions(
  private val init: (() -> Unit)? = null,
  private var cache: f_2 = f_2.e.a(),
  private var maxAge: (() -> Unit)? = null,
  private var minFresh: (() -> Unit)? = null,
  private var maxStale: (() -> Unit)? = null,
  private var onlyIfCached: (() -> Unit)? = null,
  private var waitForCache: (() -> Unit)? = null,
)
