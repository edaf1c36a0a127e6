/*
 * Carries the values for a dialog with a title, a message, two buttons and an optional bottom
 * line, and moves them in and out of an Android Bundle and a SavedStateHandle under fixed string
 * keys. toBundle and toSavedStateHandle write every field, and fromBundle and fromSavedStateHandle
 * read those keys back and rebuild the data class. Both readers check keys in one fixed order and
 * throw IllegalArgumentException at the first required key that is absent or holds null.
 * requestKey, the two button colors and isDaasAvailable fall back to their constructor defaults
 * when their key is absent. All four methods must spell the keys the same way, including
 * bottom_text for bottomText.
 */
package com.mellatra.android.presentation.menu.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.presentation.error.PositiveButtonColors
import java.io.Serializable

/**
 * Nine String properties have no default and must be supplied; bottomText is the only nullable
 * one. requestKey defaults to GenericDialogKey.DEFAULT, both colors default to
 * PositiveButtonColors.GREEN and isDaasAvailable defaults to true. The readers apply the same
 * defaults when a key is absent, so a Bundle holding only the nine string keys reads back as the
 * object built from those nine values alone.
 */
data class SelectOrderTypeDialogFragmentArgs(
    val title: String,
    val message: String,
    val leftButtonText: String,
    val leftButtonContentDescription: String,
    val rightButtonText: String,
    val rightButtonContentDescription: String,
    val bottomText: String?,
    val closeCtaContentDescription: String,
    val locationSource: String,
    val requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
    val leftButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
    val rightButtonColor: PositiveButtonColors = PositiveButtonColors.GREEN,
    val isDaasAvailable: Boolean = true
) : NavArgs {
    /**
     * Builds a new Bundle on each call and writes all thirteen fields under the keys fromBundle
     * looks for. Nothing is skipped for being a default, so a Bundle from this method never takes
     * the reader's fallback branches, except for a type that implements neither Parcelable nor
     * Serializable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The assignability check on the class picks the Bundle method for requestKey:
        // putParcelable when GenericDialogKey implements Parcelable, otherwise putSerializable. If
        // it implements neither, no requestKey entry is written, and fromBundle then falls back to
        // GenericDialogKey.DEFAULT.
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
            // The cast cannot fail here, because the branch is taken only when the class is
            // assignable to Parcelable.
            result.putParcelable("requestKey", this.requestKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
            result.putSerializable("requestKey", this.requestKey as Serializable)
        }
        result.putString("title", this.title)
        result.putString("message", this.message)
        result.putString("leftButtonText", this.leftButtonText)
        result.putString("leftButtonContentDescription", this.leftButtonContentDescription)
        result.putString("rightButtonText", this.rightButtonText)
        result.putString("rightButtonContentDescription", this.rightButtonContentDescription)
        // The key is bottom_text, not the property name. A null bottomText is still stored, so the
        // key exists; fromBundle requires the key to be present but accepts null as its value.
        result.putString("bottom_text", this.bottomText)
        // Uses the same Parcelable-first choice as requestKey, once for each color field. If
        // PositiveButtonColors implemented both interfaces, putParcelable would win.
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.putParcelable("leftButtonColor", this.leftButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.putSerializable("leftButtonColor", this.leftButtonColor as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.putParcelable("rightButtonColor", this.rightButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.putSerializable("rightButtonColor", this.rightButtonColor as Serializable)
        }
        // Stored as a primitive boolean, which fromBundle reads with getBoolean.
        result.putBoolean("isDaasAvailable", this.isDaasAvailable)
        result.putString("closeCtaContentDescription", this.closeCtaContentDescription)
        result.putString("locationSource", this.locationSource)
        return result
    }

    /**
     * Mirrors toBundle into a fresh SavedStateHandle, with the same keys and the same
     * Parcelable-before-Serializable choice, so that fromSavedStateHandle can rebuild the object.
     * Values go through the single set method rather than typed put methods, and the casts only
     * fix the declared type that set receives.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
            result.set("requestKey", this.requestKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
            result.set("requestKey", this.requestKey as Serializable)
        }
        result.set("title", this.title)
        result.set("message", this.message)
        result.set("leftButtonText", this.leftButtonText)
        result.set("leftButtonContentDescription", this.leftButtonContentDescription)
        result.set("rightButtonText", this.rightButtonText)
        result.set("rightButtonContentDescription", this.rightButtonContentDescription)
        // Setting null still creates the bottom_text entry, so contains reports it and
        // fromSavedStateHandle accepts a null bottomText.
        result.set("bottom_text", this.bottomText)
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.set("leftButtonColor", this.leftButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.set("leftButtonColor", this.leftButtonColor as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.set("rightButtonColor", this.rightButtonColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
            result.set("rightButtonColor", this.rightButtonColor as Serializable)
        }
        // Stored as a Boolean object. fromSavedStateHandle reads it back as a nullable Boolean and
        // throws if the stored value is null.
        result.set("isDaasAvailable", this.isDaasAvailable)
        result.set("closeCtaContentDescription", this.closeCtaContentDescription)
        result.set("locationSource", this.locationSource)
        return result
    }

    companion object {
        /**
         * Rebuilds the arguments from a Bundle. Keys are checked in this order: requestKey, title,
         * message, leftButtonText, leftButtonContentDescription, rightButtonText,
         * rightButtonContentDescription, bottom_text, leftButtonColor, rightButtonColor,
         * isDaasAvailable, closeCtaContentDescription, locationSource. The first failure ends the
         * call, so a Bundle missing both title and locationSource reports only title.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectOrderTypeDialogFragmentArgs {
            // The optional values are declared here and assigned in both branches below. Each
            // required string is declared inside the nested else block where it is read, so every
            // earlier value is still in scope at the final constructor call.
            val __requestKey: GenericDialogKey
            var __leftButtonColor: PositiveButtonColors
            var __rightButtonColor: PositiveButtonColors
            var __isDaasAvailable: Boolean
            // The class loader is set before any read so that Parcelable values inside the Bundle
            // can be unmarshalled with this app's classes. Otherwise, reading a custom Parcelable
            // from a Bundle that came out of a parcel can fail to find its class.
            bundle.classLoader = SelectOrderTypeDialogFragmentArgs::class.java.classLoader
            // An absent requestKey means the default, but a present key holding null is an error.
            // A Bundle without the key yields GenericDialogKey.DEFAULT, while one with requestKey
            // mapped to null throws IllegalArgumentException.
            if (bundle.containsKey("requestKey")) {
                // This guard matches the writers: a type that is neither Parcelable nor
                // Serializable could not have been stored, so finding its key throws
                // UnsupportedOperationException instead of reading it.
                if (!Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java) &&
                    !Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)
                ) {
                    throw java.lang.UnsupportedOperationException(GenericDialogKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The untyped get is cast to the nullable key type. A value of another type under
                // this key throws ClassCastException here, before the null check.
                val bundleRequestKey: GenericDialogKey? = bundle.get("requestKey") as GenericDialogKey?
                if (bundleRequestKey == null) {
                    throw java.lang.IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value.")
                }
                __requestKey = bundleRequestKey
            } else __requestKey = GenericDialogKey.DEFAULT
            // Each required string follows the same pattern. A missing key throws, a present key
            // holding null throws, and otherwise the value is kept for the constructor. The
            // else-if chain nests one level per argument, so the next key is checked only after
            // the previous value passed.
            if (!bundle.containsKey("title")) {
                throw java.lang.IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            } else {
                // getString also returns null when the value under the key is not a String. A
                // wrong type therefore surfaces as the null-value error, not a ClassCastException.
                val __title: String? = bundle.getString("title")
                if (__title == null) {
                    throw java.lang.IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("message")) {
                    throw java.lang.IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
                } else {
                    val __message: String? = bundle.getString("message")
                    if (__message == null) {
                        throw java.lang.IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                    } else if (!bundle.containsKey("leftButtonText")) {
                        throw java.lang.IllegalArgumentException("Required argument \"leftButtonText\" is missing and does not have an android:defaultValue")
                    } else {
                        val __leftButtonText: String? = bundle.getString("leftButtonText")
                        if (__leftButtonText == null) {
                            throw java.lang.IllegalArgumentException("Argument \"leftButtonText\" is marked as non-null but was passed a null value.")
                        } else if (!bundle.containsKey("leftButtonContentDescription")) {
                            throw java.lang.IllegalArgumentException("Required argument \"leftButtonContentDescription\" is missing and does not have an android:defaultValue")
                        } else {
                            val __leftButtonContentDescription: String? =
                                bundle.getString("leftButtonContentDescription")
                            if (__leftButtonContentDescription == null) {
                                throw java.lang.IllegalArgumentException("Argument \"leftButtonContentDescription\" is marked as non-null but was passed a null value.")
                            } else if (!bundle.containsKey("rightButtonText")) {
                                throw java.lang.IllegalArgumentException("Required argument \"rightButtonText\" is missing and does not have an android:defaultValue")
                            } else {
                                val __rightButtonText: String? = bundle.getString("rightButtonText")
                                if (__rightButtonText == null) {
                                    throw java.lang.IllegalArgumentException("Argument \"rightButtonText\" is marked as non-null but was passed a null value.")
                                } else if (!bundle.containsKey("rightButtonContentDescription")) {
                                    throw java.lang.IllegalArgumentException("Required argument \"rightButtonContentDescription\" is missing and does not have an android:defaultValue")
                                } else {
                                    val __rightButtonContentDescription: String? =
                                        bundle.getString("rightButtonContentDescription")
                                    if (__rightButtonContentDescription == null) {
                                        throw java.lang.IllegalArgumentException("Argument \"rightButtonContentDescription\" is marked as non-null but was passed a null value.")
                                    } else if (!bundle.containsKey("bottom_text")) {
                                        throw java.lang.IllegalArgumentException("Required argument \"bottom_text\" is missing and does not have an android:defaultValue")
                                    } else {
                                        // There is no null check here, because bottomText is the
                                        // one nullable string. A null stored under bottom_text
                                        // reaches the constructor unchanged.
                                        val __bottomText: String? = bundle.getString("bottom_text")
                                        // The colors are optional. An absent key gives GREEN, and
                                        // a present key must hold a non-null PositiveButtonColors.
                                        // The same type guard as for requestKey runs before the
                                        // value is read.
                                        if (bundle.containsKey("leftButtonColor")) {
                                            if (!Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) &&
                                                !Serializable::class.java.isAssignableFrom(
                                                    PositiveButtonColors::class.java
                                                )
                                            ) {
                                                throw java.lang.UnsupportedOperationException(PositiveButtonColors::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                            }
                                            val bundleLeftButtonColor: PositiveButtonColors? =
                                                bundle.get("leftButtonColor") as PositiveButtonColors?
                                            if (bundleLeftButtonColor == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"leftButtonColor\" is marked as non-null but was passed a null value.")
                                            }
                                            __leftButtonColor = bundleLeftButtonColor
                                        } else {
                                            __leftButtonColor = PositiveButtonColors.GREEN
                                        }
                                        // This is checked independently of leftButtonColor. A
                                        // Bundle holding only rightButtonColor set to a
                                        // non-default color yields GREEN on the left and that
                                        // color on the right.
                                        if (bundle.containsKey("rightButtonColor")) {
                                            if (!Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) &&
                                                !Serializable::class.java.isAssignableFrom(
                                                    PositiveButtonColors::class.java
                                                )
                                            ) {
                                                throw java.lang.UnsupportedOperationException(PositiveButtonColors::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                            }
                                            val bundleRightButtonColor: PositiveButtonColors? =
                                                bundle.get("rightButtonColor") as PositiveButtonColors?
                                            if (bundleRightButtonColor == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"rightButtonColor\" is marked as non-null but was passed a null value.")
                                            }
                                            __rightButtonColor = bundleRightButtonColor
                                        } else {
                                            __rightButtonColor = PositiveButtonColors.GREEN
                                        }
                                        // getBoolean gives false when the key holds a non-Boolean
                                        // value, so only an absent key produces the default true.
                                        if (bundle.containsKey("isDaasAvailable")) {
                                            __isDaasAvailable =
                                                bundle.getBoolean("isDaasAvailable")
                                        } else __isDaasAvailable = true
                                        // These two required strings are checked after the
                                        // optional values. A Bundle with a null leftButtonColor
                                        // and no locationSource therefore reports the color error,
                                        // not the missing locationSource.
                                        if (!bundle.containsKey("closeCtaContentDescription")) {
                                            throw java.lang.IllegalArgumentException("Required argument \"closeCtaContentDescription\" is missing and does not have an android:defaultValue")
                                        } else {
                                            val __closeCtaContentDescription: String? =
                                                bundle.getString("closeCtaContentDescription")
                                            if (__closeCtaContentDescription == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"closeCtaContentDescription\" is marked as non-null but was passed a null value.")
                                            } else if (!bundle.containsKey("locationSource")) {
                                                throw java.lang.IllegalArgumentException("Required argument \"locationSource\" is missing and does not have an android:defaultValue")
                                            } else {
                                                val __locationSource: String? =
                                                    bundle.getString("locationSource")
                                                // This is the last check. The throw ends the method,
                                                // so the constructor call below runs only when every
                                                // required value is non-null.
                                                if (__locationSource == null) {
                                                    throw java.lang.IllegalArgumentException("Argument \"locationSource\" is marked as non-null but was passed a null value.")
                                                }
                                                // The arguments follow the constructor order, which
                                                // differs from the read order: the nine strings
                                                // first, then requestKey, the two colors and
                                                // isDaasAvailable. Swapping two String arguments
                                                // here would compile and silently mislabel the
                                                // dialog.
                                                return SelectOrderTypeDialogFragmentArgs(
                                                    __title,
                                                    __message,
                                                    __leftButtonText,
                                                    __leftButtonContentDescription,
                                                    __rightButtonText,
                                                    __rightButtonContentDescription,
                                                    __bottomText,
                                                    __closeCtaContentDescription,
                                                    __locationSource,
                                                    __requestKey,
                                                    __leftButtonColor,
                                                    __rightButtonColor,
                                                    __isDaasAvailable
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Applies the same rules, order and defaults as fromBundle, but reads through the indexed
         * get of SavedStateHandle and sets no class loader. Unlike fromBundle, it reads
         * isDaasAvailable as a nullable Boolean and throws on a stored null. Its null-value
         * messages omit the trailing period that fromBundle uses.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SelectOrderTypeDialogFragmentArgs {
            val __requestKey: GenericDialogKey
            var __leftButtonColor: PositiveButtonColors
            var __rightButtonColor: PositiveButtonColors
            var __isDaasAvailable: Boolean
            // As in fromBundle, an absent requestKey gives GenericDialogKey.DEFAULT, and a present
            // key holding null throws.
            if (savedStateHandle.contains("requestKey")) {
                if (!Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java) &&
                    !Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)
                ) {
                    throw java.lang.UnsupportedOperationException(GenericDialogKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The indexed get infers its type from the declared variable type, so a stored
                // value of another type fails at the assignment, not inside the handle.
                val requestKeySavedState: GenericDialogKey? = savedStateHandle["requestKey"]
                if (requestKeySavedState == null) {
                    throw java.lang.IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value")
                }
                __requestKey = requestKeySavedState
            } else __requestKey = GenericDialogKey.DEFAULT
            // The required strings repeat the fromBundle pattern. contains checks only that the
            // key exists, so a key set to null passes it and is then rejected by the null check.
            if (!savedStateHandle.contains("title")) {
                throw java.lang.IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            } else {
                val __title: String? = savedStateHandle["title"]
                if (__title == null) {
                    throw java.lang.IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                } else if (!savedStateHandle.contains("message")) {
                    throw java.lang.IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
                } else {
                    val __message: String? = savedStateHandle["message"]
                    if (__message == null) {
                        throw java.lang.IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value")
                    } else if (!savedStateHandle.contains("leftButtonText")) {
                        throw java.lang.IllegalArgumentException("Required argument \"leftButtonText\" is missing and does not have an android:defaultValue")
                    } else {
                        val __leftButtonText: String? = savedStateHandle["leftButtonText"]
                        if (__leftButtonText == null) {
                            throw java.lang.IllegalArgumentException("Argument \"leftButtonText\" is marked as non-null but was passed a null value")
                        } else if (!savedStateHandle.contains("leftButtonContentDescription")) {
                            throw java.lang.IllegalArgumentException("Required argument \"leftButtonContentDescription\" is missing and does not have an android:defaultValue")
                        } else {
                            val __leftButtonContentDescription: String? =
                                savedStateHandle["leftButtonContentDescription"]
                            if (__leftButtonContentDescription == null) {
                                throw java.lang.IllegalArgumentException("Argument \"leftButtonContentDescription\" is marked as non-null but was passed a null value")
                            } else if (!savedStateHandle.contains("rightButtonText")) {
                                throw java.lang.IllegalArgumentException("Required argument \"rightButtonText\" is missing and does not have an android:defaultValue")
                            } else {
                                val __rightButtonText: String? = savedStateHandle["rightButtonText"]
                                if (__rightButtonText == null) {
                                    throw java.lang.IllegalArgumentException("Argument \"rightButtonText\" is marked as non-null but was passed a null value")
                                } else if (!savedStateHandle.contains("rightButtonContentDescription")) {
                                    throw java.lang.IllegalArgumentException("Required argument \"rightButtonContentDescription\" is missing and does not have an android:defaultValue")
                                } else {
                                    val __rightButtonContentDescription: String? =
                                        savedStateHandle["rightButtonContentDescription"]
                                    if (__rightButtonContentDescription == null) {
                                        throw java.lang.IllegalArgumentException("Argument \"rightButtonContentDescription\" is marked as non-null but was passed a null value")
                                    } else if (!savedStateHandle.contains("bottom_text")) {
                                        throw java.lang.IllegalArgumentException("Required argument \"bottom_text\" is missing and does not have an android:defaultValue")
                                    } else {
                                        // A null under bottom_text is accepted, matching
                                        // toSavedStateHandle, which sets the key even when
                                        // bottomText is null.
                                        val __bottomText: String? = savedStateHandle["bottom_text"]
                                        // The left color follows the same rule as in fromBundle:
                                        // an absent key gives GREEN, a stored null throws, and a
                                        // stored color is kept.
                                        if (savedStateHandle.contains("leftButtonColor")) {
                                            if (!Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) &&
                                                !Serializable::class.java.isAssignableFrom(
                                                    PositiveButtonColors::class.java
                                                )
                                            ) {
                                                throw java.lang.UnsupportedOperationException(PositiveButtonColors::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                            }
                                            val leftButtonColorSavedState: PositiveButtonColors? =
                                                savedStateHandle["leftButtonColor"]
                                            if (leftButtonColorSavedState == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"leftButtonColor\" is marked as non-null but was passed a null value")
                                            }
                                            __leftButtonColor = leftButtonColorSavedState
                                        } else {
                                            __leftButtonColor = PositiveButtonColors.GREEN
                                        }
                                        // This is independent of the left color, so either color
                                        // can be overridden alone.
                                        if (savedStateHandle.contains("rightButtonColor")) {
                                            if (!Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) &&
                                                !Serializable::class.java.isAssignableFrom(
                                                    PositiveButtonColors::class.java
                                                )
                                            ) {
                                                throw java.lang.UnsupportedOperationException(PositiveButtonColors::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                                            }
                                            val rightButtonColorSavedState: PositiveButtonColors? =
                                                savedStateHandle["rightButtonColor"]
                                            if (rightButtonColorSavedState == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"rightButtonColor\" is marked as non-null but was passed a null value")
                                            }
                                            __rightButtonColor = rightButtonColorSavedState
                                        } else {
                                            __rightButtonColor = PositiveButtonColors.GREEN
                                        }
                                        // A present key must hold a non-null Boolean. For example,
                                        // a handle with isDaasAvailable set to false yields false,
                                        // a handle without the key yields true, and a stored null
                                        // throws IllegalArgumentException.
                                        if (savedStateHandle.contains("isDaasAvailable")) {
                                            val isDaasAvailableSavedState: Boolean? =
                                                savedStateHandle["isDaasAvailable"]
                                            if (isDaasAvailableSavedState == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"isDaasAvailable\" of type boolean does not support null values")
                                            }
                                            __isDaasAvailable = isDaasAvailableSavedState
                                        } else __isDaasAvailable = true
                                        // As in fromBundle, closeCtaContentDescription and
                                        // locationSource are checked last, after the optional
                                        // values.
                                        if (!savedStateHandle.contains("closeCtaContentDescription")) {
                                            throw java.lang.IllegalArgumentException("Required argument \"closeCtaContentDescription\" is missing and does not have an android:defaultValue")
                                        } else {
                                            val __closeCtaContentDescription: String? =
                                                savedStateHandle["closeCtaContentDescription"]
                                            if (__closeCtaContentDescription == null) {
                                                throw java.lang.IllegalArgumentException("Argument \"closeCtaContentDescription\" is marked as non-null but was passed a null value")
                                            } else if (!savedStateHandle.contains("locationSource")) {
                                                throw java.lang.IllegalArgumentException("Required argument \"locationSource\" is missing and does not have an android:defaultValue")
                                            } else {
                                                val __locationSource: String? =
                                                    savedStateHandle["locationSource"]
                                                if (__locationSource == null) {
                                                    throw java.lang.IllegalArgumentException("Argument \"locationSource\" is marked as non-null but was passed a null value")
                                                }
                                                // The arguments are positional and must stay in
                                                // constructor order, the same as the return in
                                                // fromBundle.
                                                return SelectOrderTypeDialogFragmentArgs(
                                                    __title,
                                                    __message,
                                                    __leftButtonText,
                                                    __leftButtonContentDescription,
                                                    __rightButtonText,
                                                    __rightButtonContentDescription,
                                                    __bottomText,
                                                    __closeCtaContentDescription,
                                                    __locationSource,
                                                    __requestKey,
                                                    __leftButtonColor,
                                                    __rightButtonColor,
                                                    __isDaasAvailable
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
