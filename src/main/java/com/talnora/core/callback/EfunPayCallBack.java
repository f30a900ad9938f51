package com.talnora.core.callback;

import android.os.Bundle;

/**
 * The end of one payment: exactly one of these is called, with a Bundle that describes it.
 */
public interface EfunPayCallBack {

    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);

}
