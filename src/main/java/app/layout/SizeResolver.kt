package app.layout

/** Works out the size an image is to be loaded at. */
interface SizeResolver {
  suspend fun resolve(): Size
}
