package com.quararen.idialog.gravity

/**
 * Where a dialog sits on the screen.
 */
enum class GravityEnum {
    TOP, Bottom, Center, FixPosition, HeightFullScreen
}
