// Stand-in for the vendor's com.dfsx.logonproject: LoginActivity (sign-in against the CMS server).
package com.dfsx.logonproject.act;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.core.rx.RxBus;
import com.dfsx.logonproject.R;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText username = new EditText(this);
        username.setId(R.id.login_username);
        username.setHint("用户名");
        EditText password = new EditText(this);
        password.setId(R.id.login_password);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button submit = new Button(this);
        submit.setId(R.id.login_submit);
        submit.setText("登录");
        TextView error = new TextView(this);
        error.setId(R.id.login_error);
        error.setTextColor(Color.RED);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(username);
        form.addView(password);
        form.addView(submit);
        form.addView(error);
        setContentView(form);

        submit.setOnClickListener(v -> {
            String url = CoreApp.getInstance().getPotrtServerUrl() + "/public/login?username="
                    + Uri.encode(username.getText().toString()) + "&password=" + Uri.encode(password.getText().toString());
            new DataRequest<Account>(this) {
                @Override
                public Account jsonToBean(JSONObject json) {
                    return new Gson().fromJson(json.toString(), Account.class);
                }
            }.getData(new DataRequest.HttpParamsBuilder().setUrl(url).setMethod("POST").build(), false)
                    .setCallback(new DataRequest.DataCallback<Account>() {
                        @Override
                        public void onSuccess(boolean isAppend, Account account) {
                            CoreApp.getInstance().setUser_2(account);
                            RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION"));
                            finish();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            error.setText(e.getMessage());
                        }
                    });
        });
    }
}
