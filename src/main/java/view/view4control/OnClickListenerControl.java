/*
 * Click listener of the start button: the base layer's guard against a second tap too soon.
 */
package view.view4control;

import com.kulala.staticsview.OnClickListenerMy;

public abstract class OnClickListenerControl extends OnClickListenerMy {
}
