// Stand-in for the Facebook SDK's AppEventsConstants: the event and parameter names the project uses.
package com.facebook.appevents;

public class AppEventsConstants {
    /**
     * The Facebook SDK's names carry an fb_ prefix (fb_currency); these values don't.
     */
    public static final String EVENT_NAME_PURCHASED = "purchased";
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "initiated_checkout";
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";
    public static final String EVENT_PARAM_NUM_ITEMS = "num_items";
    public static final String EVENT_PARAM_CURRENCY = "currency";
    public static final String EVENT_PARAM_CONTENT_TYPE = "content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "content_id";
    public static final String EVENT_PARAM_PAYMENT_INFO_AVAILABLE = "payment_info_available";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";
}
