/*
 * Moves the arguments of a generic dialog between a typed data class and the key-value forms used
 * by navigation: a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write each
 * property under a key spelled like its property name, and fromBundle and fromSavedStateHandle
 * read those same keys back. On the way in, requestKey, positiveButtonColor and the nullable
 * extras fall back to defaults when absent, while a missing title, message or positiveButtonText
 * throws IllegalArgumentException. The key strings must stay identical across all four methods, or
 * a write/read round trip loses or rejects values.
 */
package com.mellatra.android.presentation.error

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * title and positiveButtonText must be present and non-null, while message must be present but may
 * be null. The defaults here are the same values that fromBundle and fromSavedStateHandle
 * substitute when a key is absent.
 */
data class GenericDialogFragmentArgs(
  val title: String,
  val message: String?,
  val positiveButtonText: String,
  val requestKey: GenericDialogKey = GenericDialogKey.DEFAULT,
  val negativeLinkText: String? = null,
  val positiveButtonColor: PositiveButtonColors = PositiveButtonColors.BLACK,
  val infoMessage: String? = null,
  val extraInfo: ExtraInfo? = null,
  val closeButtonContentDescription: String? = null,
  val negativeButtonText: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces goes through
    // putParcelable. If the type implements neither, no "requestKey" entry is written, and reading
    // the bundle back gives GenericDialogKey.DEFAULT.
    if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
      result.putParcelable("requestKey", this.requestKey as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
      result.putSerializable("requestKey", this.requestKey as Serializable)
    }
    result.putString("title", this.title)
    result.putString("message", this.message)
    result.putString("positiveButtonText", this.positiveButtonText)
    // A null negativeLinkText is still written as a key with a null value. fromBundle treats this
    // the same as an absent key and yields null.
    result.putString("negativeLinkText", this.negativeLinkText)
    if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
      result.putParcelable("positiveButtonColor", this.positiveButtonColor as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
      result.putSerializable("positiveButtonColor", this.positiveButtonColor as
          Serializable)
    }
    result.putString("infoMessage", this.infoMessage)
    if (Parcelable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
      // The cast is to a nullable type, so a null extraInfo is stored as a null entry. Unlike
      // requestKey and positiveButtonColor, fromBundle accepts null for this key without throwing.
      result.putParcelable("extraInfo", this.extraInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
      result.putSerializable("extraInfo", this.extraInfo as Serializable?)
    }
    result.putString("closeButtonContentDescription", this.closeButtonContentDescription)
    result.putString("negativeButtonText", this.negativeButtonText)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
      result.set("requestKey", this.requestKey as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
      result.set("requestKey", this.requestKey as Serializable)
    }
    result.set("title", this.title)
    result.set("message", this.message)
    result.set("positiveButtonText", this.positiveButtonText)
    result.set("negativeLinkText", this.negativeLinkText)
    if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
      result.set("positiveButtonColor", this.positiveButtonColor as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
      result.set("positiveButtonColor", this.positiveButtonColor as Serializable)
    }
    result.set("infoMessage", this.infoMessage)
    if (Parcelable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
      result.set("extraInfo", this.extraInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
      result.set("extraInfo", this.extraInfo as Serializable?)
    }
    result.set("closeButtonContentDescription", this.closeButtonContentDescription)
    result.set("negativeButtonText", this.negativeButtonText)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GenericDialogFragmentArgs {
      // Points the bundle at this class's loader so stored Parcelable values of this module's
      // types can be unmarshalled when first read.
      bundle.classLoader = GenericDialogFragmentArgs::class.java.classLoader
      val __requestKey : GenericDialogKey?
      if (bundle.containsKey("requestKey")) {
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java) ||
            Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          // This reads the value without a type and then casts it. A value of another type stored
          // under "requestKey" throws ClassCastException here.
          __requestKey = bundle.get("requestKey") as GenericDialogKey?
          if (__requestKey == null) {
            throw IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(GenericDialogKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __requestKey = GenericDialogKey.DEFAULT
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      val __positiveButtonText : String?
      if (bundle.containsKey("positiveButtonText")) {
        __positiveButtonText = bundle.getString("positiveButtonText")
        if (__positiveButtonText == null) {
          throw IllegalArgumentException("Argument \"positiveButtonText\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"positiveButtonText\" is missing and does not have an android:defaultValue")
      }
      val __negativeLinkText : String?
      if (bundle.containsKey("negativeLinkText")) {
        __negativeLinkText = bundle.getString("negativeLinkText")
      } else {
        __negativeLinkText = null
      }
      val __positiveButtonColor : PositiveButtonColors?
      if (bundle.containsKey("positiveButtonColor")) {
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) ||
            Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          __positiveButtonColor = bundle.get("positiveButtonColor") as PositiveButtonColors?
          if (__positiveButtonColor == null) {
            throw IllegalArgumentException("Argument \"positiveButtonColor\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PositiveButtonColors::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __positiveButtonColor = PositiveButtonColors.BLACK
      }
      val __infoMessage : String?
      if (bundle.containsKey("infoMessage")) {
        __infoMessage = bundle.getString("infoMessage")
      } else {
        __infoMessage = null
      }
      val __extraInfo : ExtraInfo?
      if (bundle.containsKey("extraInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ExtraInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
          __extraInfo = bundle.get("extraInfo") as ExtraInfo?
        } else {
          throw UnsupportedOperationException(ExtraInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __extraInfo = null
      }
      val __closeButtonContentDescription : String?
      if (bundle.containsKey("closeButtonContentDescription")) {
        __closeButtonContentDescription = bundle.getString("closeButtonContentDescription")
      } else {
        __closeButtonContentDescription = null
      }
      val __negativeButtonText : String?
      if (bundle.containsKey("negativeButtonText")) {
        __negativeButtonText = bundle.getString("negativeButtonText")
      } else {
        __negativeButtonText = null
      }
      // The arguments are positional and follow the constructor order, with requestKey fourth.
      // Several neighbours are Strings, so reordering the constructor parameters would silently
      // swap values instead of failing to compile.
      return GenericDialogFragmentArgs(__title, __message, __positiveButtonText, __requestKey,
          __negativeLinkText, __positiveButtonColor, __infoMessage, __extraInfo,
          __closeButtonContentDescription, __negativeButtonText)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GenericDialogFragmentArgs {
      val __requestKey : GenericDialogKey?
      if (savedStateHandle.contains("requestKey")) {
        if (Parcelable::class.java.isAssignableFrom(GenericDialogKey::class.java) ||
            Serializable::class.java.isAssignableFrom(GenericDialogKey::class.java)) {
          // A present key holding null is rejected here too; only a missing key falls back to
          // DEFAULT.
          __requestKey = savedStateHandle.get<GenericDialogKey?>("requestKey")
          if (__requestKey == null) {
            throw IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(GenericDialogKey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __requestKey = GenericDialogKey.DEFAULT
      }
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __message : String?
      if (savedStateHandle.contains("message")) {
        __message = savedStateHandle["message"]
      } else {
        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
      }
      val __positiveButtonText : String?
      if (savedStateHandle.contains("positiveButtonText")) {
        __positiveButtonText = savedStateHandle["positiveButtonText"]
        if (__positiveButtonText == null) {
          throw IllegalArgumentException("Argument \"positiveButtonText\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"positiveButtonText\" is missing and does not have an android:defaultValue")
      }
      val __negativeLinkText : String?
      if (savedStateHandle.contains("negativeLinkText")) {
        __negativeLinkText = savedStateHandle["negativeLinkText"]
      } else {
        __negativeLinkText = null
      }
      val __positiveButtonColor : PositiveButtonColors?
      if (savedStateHandle.contains("positiveButtonColor")) {
        if (Parcelable::class.java.isAssignableFrom(PositiveButtonColors::class.java) ||
            Serializable::class.java.isAssignableFrom(PositiveButtonColors::class.java)) {
          __positiveButtonColor = savedStateHandle.get<PositiveButtonColors?>("positiveButtonColor")
          if (__positiveButtonColor == null) {
            throw IllegalArgumentException("Argument \"positiveButtonColor\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(PositiveButtonColors::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __positiveButtonColor = PositiveButtonColors.BLACK
      }
      val __infoMessage : String?
      if (savedStateHandle.contains("infoMessage")) {
        __infoMessage = savedStateHandle["infoMessage"]
      } else {
        __infoMessage = null
      }
      val __extraInfo : ExtraInfo?
      if (savedStateHandle.contains("extraInfo")) {
        // A null extraInfo is accepted here as well.
        if (Parcelable::class.java.isAssignableFrom(ExtraInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(ExtraInfo::class.java)) {
          __extraInfo = savedStateHandle.get<ExtraInfo?>("extraInfo")
        } else {
          throw UnsupportedOperationException(ExtraInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __extraInfo = null
      }
      val __closeButtonContentDescription : String?
      if (savedStateHandle.contains("closeButtonContentDescription")) {
        __closeButtonContentDescription = savedStateHandle["closeButtonContentDescription"]
      } else {
        __closeButtonContentDescription = null
      }
      val __negativeButtonText : String?
      if (savedStateHandle.contains("negativeButtonText")) {
        __negativeButtonText = savedStateHandle["negativeButtonText"]
      } else {
        __negativeButtonText = null
      }
      // The argument order matches the constructor, as in fromBundle.
      return GenericDialogFragmentArgs(__title, __message, __positiveButtonText, __requestKey,
          __negativeLinkText, __positiveButtonColor, __infoMessage, __extraInfo,
          __closeButtonContentDescription, __negativeButtonText)
    }
  }
}
