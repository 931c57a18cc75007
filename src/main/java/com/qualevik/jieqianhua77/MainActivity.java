package com.qualevik.jieqianhua77;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.stat.StatService;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity
{
    public int count=0;
    private RequestQueue queue;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        StatService.trackCustomEvent(this,"onCreate","");
        String indexfile = "file:///android_asset/www/";
        final String fakeUrl = indexfile+"wwwfake/index.html";
        final String offUrl=indexfile+"wwwoff/index.html";
        final String url = "http://api.service.example/app/get?appId="+this.getString(R.string.app_id);


        queue = Volley.newRequestQueue(this);  // this = context

          loadIndexModule(queue, url, offUrl, fakeUrl);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        queue.stop();
    }


    // Asks the server which web module to show; retries up to 10 times before giving up with a dialog.
    public void loadIndexModule(final RequestQueue queue, final String url, final String offUrl, final String fakeUrl) {
        if(count>=10)
        {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您的网络不稳定，请稍后再试")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            finish();

                        }
                    }).show();

        }
        else {

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        int code = json.getInt("code");
                        if (code == 0) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.getInt("isReleased") == 1) {
                                MainActivity.this.loadUrl(offUrl);
                            } else {
                                MainActivity.this.loadUrl(fakeUrl);
                            }
                        } else {
                            loadIndexModule(queue,url,offUrl,fakeUrl);
                        }
                    } catch (JSONException je) {
                        loadIndexModule(queue,url,offUrl,fakeUrl);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                        loadIndexModule(queue,url,offUrl,fakeUrl);

                }
            });

            queue.add(jsObjRequest);
            count++;
        }
    }
}
