/*
 * Shows one information item passed in the launching Intent. The category name goes to the top
 * bar, the item's HTML body is rendered in a WebView, and its download URL is attached as a tag to
 * a link label and a share button. onCreate finds the views, wires them to one click listener and
 * configures the WebView, then calls loadInformation, which writes to those fields. share starts
 * the system share chooser, and onResume records this activity on the application singleton.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;
import com.veltano.project.moneyclip.tool.UrlUtil;

public class InformationDetailActivity extends BaseActivity {
    private WebView webView;
    private ImageView shareButton;
    private ImageView leftButton;
    private TextView titleView;
    private TextView linkView;

    /**
     * One listener, built with this activity, handles clicks on the back button, the link label
     * and the share button.
     */
    private View.OnClickListener clickListener = new InformationDetailClickListener(this);

    /**
     * The two literal category names each select their own string resource, and any other value,
     * including null, keeps the default. Calling equals on the literal means a null cate does not
     * throw.
     */
    private String getLinkByCate(String cate) {
        String link = getResources().getString(R.string.info_link_default);

        if ("基金".equals(cate)) {
            link = getResources().getString(R.string.info_link_jijin);
        } else if ("贴士".equals(cate)) {
            link = getResources().getString(R.string.info_link_tieshi);
        }

        return link;
    }

    private void loadInformation() {
        Intent intent = getIntent();
        // The extra keys INFO_CATE_NAME and INFORMATION must match the ones used by the code that
        // starts this activity.
        String cate = intent.getStringExtra("INFO_CATE_NAME");

        // When no category name is passed, the top-bar title stays INVISIBLE, as onCreate left it.
        if (!StringUtils.isEmpty(cate)) {
            titleView.setText(cate);
            titleView.setVisibility(View.VISIBLE);
        }

        AppInfo info = (AppInfo) intent.getSerializableExtra("INFORMATION");

        // A missing or invalid item loads nothing into the WebView and hides both the link label
        // and the share button.
        if (info != null && info.isValid()) {
            if (!StringUtils.isEmpty(info.getSize())) {
                String desc = info.getSize();
                // Add some blank space before the closing html tag
                int pos = desc.lastIndexOf("</html>");
                // The check pos > 0 also skips a closing tag at index 0. For "<html>x</html>", pos
                // is 7 and the result is "<html>x<br><br></html>".
                if (pos > 0) {
                    desc = new StringBuilder(desc.substring(0, pos)).append("<br><br>").append(desc.substring(pos))
                            .toString();
                }

                // The HTML body is read from getSize(). Relative references in it resolve against
                // the base URL from UrlUtil.getDomain(), and no history URL is given.
                webView.loadDataWithBaseURL(UrlUtil.getDomain(), desc, "text/html", "utf-8", null);
            }

            // The link label and the share button are shown or hidden together, depending only on
            // the download URL. The views carry that URL only as their tag.
            if (StringUtils.isEmpty(info.getDownloadUrl())) {
                linkView.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.INVISIBLE);
            } else {
                // The link text depends on the category name, not on the URL itself.
                linkView.setText(getLinkByCate(cate));
                linkView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);

                linkView.setTag(info.getDownloadUrl());
                shareButton.setTag(info.getDownloadUrl());
            }
        } else {
            linkView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The shared text is text followed directly by url, with no separator. A null text becomes
     * "null". Any exception is logged, not rethrown.
     */
    final void share(String url, String text) {
        try {
            String shareText = new StringBuilder(String.valueOf(text)).append(url).toString();
            String chooserTitle = getResources().getString(R.string.app_name);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, chooserTitle));
        } catch (Exception e) {
            LogUtil.logException("share", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_detail);

        leftButton = (ImageView) findViewById(R.id.top_bar_left_btn);
        leftButton.setOnClickListener(clickListener);
        leftButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.top_bar_tv);
        titleView.setVisibility(View.INVISIBLE);

        linkView = (TextView) findViewById(R.id.info_link);
        linkView.setOnClickListener(clickListener);
        shareButton = (ImageView) findViewById(R.id.info_share);
        shareButton.setOnClickListener(clickListener);
        webView = (WebView) findViewById(R.id.infoWebView);
        // JavaScript is enabled for the loaded HTML, and the utf-8 default matches the encoding
        // passed in loadInformation.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // This call must come after every findViewById above, since loadInformation writes to
        // those fields.
        loadInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one each time it returns to the
        // foreground.
        MoneyClipApplication.getInstance().setCurrentActivity(InformationDetailActivity.this);
    }
}
