package app.ui.buttons;

import app.merci.R;

/**
 * Button ids of the layouts that ButtonsPanelBinding and ThreeButtonsBinding bind.
 */
public final class ButtonIds {

    public static final int firstButtonId = R.id.firstButton;

    public static final int secondButtonId = R.id.secondButton;

    public static final int thirdButtonId = R.id.thirdButton;

    public static final int fourthButtonId = R.id.fourthButton;

    public static final int fifthButtonId = R.id.fifthButton;
}
