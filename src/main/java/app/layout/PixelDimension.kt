package app.layout

/** A dimension of [px] pixels; [px] must be > 0. */
fun pixelDimension(px: Int): Dimension = Dimension.Px(px)
