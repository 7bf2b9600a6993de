// Stand-in for Fotoapparat's LensPosition, which no registry here serves: the three positions that
// the selectors back(), front() and external() pick.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Front : LensPosition()
    object Back : LensPosition()
    object External : LensPosition()
}
