// Stand-in for the sign-in screens of LINE, Google and Twitter: the account id is typed in,
// OK returns it to the caller (RESULT_OK, extra "accountId"), cancel or back returns RESULT_CANCELED.
package com.talnora.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInSignInActivity extends Activity {

    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    public static Intent intent(Context context, String provider) {
        return new Intent(context, StandInSignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_PROVIDER) + " sign-in (stand-in): account id");
        final EditText accountId = new EditText(this);
        accountId.setTag(EXTRA_ACCOUNT_ID);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setTag("ok");
        ok.setOnClickListener(v -> {
            // Any non-blank typed id is accepted as the signed-in account, with no password or
            // check, unlike the real LINE, Google and Twitter sign-ins, which authenticate the
            // user with the provider.
            String id = accountId.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                accountId.setError("account id");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra(EXTRA_ACCOUNT_ID, id));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("キャンセル");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(title);
        layout.addView(accountId);
        layout.addView(ok);
        layout.addView(cancel);
        setContentView(layout);
    }
}
