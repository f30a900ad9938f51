/*
 * Single completion callback for a bound check, passing a user id and a list of types.
 */
package com.talnora.os.jp.callback;

import java.util.ArrayList;

public interface EfunCheckHasBoundCallback {//执行完毕的回调，省略onSuccess,onFail等函数
    void onCheckFinished(String efunUserId,ArrayList<String> types);
}
