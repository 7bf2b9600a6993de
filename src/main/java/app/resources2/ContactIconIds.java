package app.resources2;

import app.merci.R;

/**
 * Drawables shown for each contact type on the help screens.
 */
public final class ContactIconIds {

    public static final int EMAIL = R.drawable.ic_contact_email;

    public static final int PHONE = R.drawable.ic_contact_phone;

    public static final int WHATSAPP = R.drawable.ic_contact_whatsapp;

    public static final int CALL_CENTER = R.drawable.ic_contact_call_center;
}
