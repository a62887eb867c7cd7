/*
 * Stand-in for the framework's composing-text span marker (android.view.inputmethod.ComposingText),
 * which API 35 keeps package-private: a span that marks composing text and is not copied with it.
 */
package android.webkit;

import android.text.NoCopySpan;

class ComposingText implements NoCopySpan {
}
