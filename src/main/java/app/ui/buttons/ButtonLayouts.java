/*
 * Layout ids inflated by ButtonsPanelBinding and ThreeButtonsBinding respectively.
 */
package app.ui.buttons;

public final class ButtonLayouts {

    public static final int buttonsPanelLayout = 2131493085;

    public static final int threeButtonsLayout = 2131493086;
}
