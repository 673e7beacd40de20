/*
 * Shows one information item as native text: an optional title, an optional source line, an
 * earnings line in two font sizes, a detail text, and a bottom bar whose link and share buttons
 * carry the download URL as their tag. onCreate inflates the layout, initViews finds the views and
 * attaches one shared click listener, and bindData then fills them from the Intent extras
 * INFO_CATE_NAME and INFORMATION. share starts the system chooser with the given text followed by
 * the URL.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

public class InformationS2DetailActivity extends BaseActivity {
    private View contentView;
    private TextView titleText;
    private TextView sourceText;
    private TextView earningsText;
    private TextView detailText;

    private View bottomBar;
    private ImageView linkButton;
    private ImageView shareButton;
    private ImageView leftButton;
    private TextView titleView;

    /**
     * One listener, built with this activity, handles the back, link and share buttons.
     */
    private View.OnClickListener clickListener = new InformationS2DetailClickListener(this);

    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.top_bar_left_btn);
        leftButton.setOnClickListener(clickListener);
        leftButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.top_bar_tv);
        titleView.setVisibility(View.INVISIBLE);

        contentView = findViewById(R.id.info_content);
        titleText = (TextView) findViewById(R.id.info_title);
        sourceText = (TextView) findViewById(R.id.info_source);
        earningsText = (TextView) findViewById(R.id.info_earnings);
        detailText = (TextView) findViewById(R.id.info_detail);
        bottomBar = findViewById(R.id.info_bottom);
        linkButton = (ImageView) findViewById(R.id.info_link);
        linkButton.setOnClickListener(clickListener);
        shareButton = (ImageView) findViewById(R.id.info_share);
        shareButton.setOnClickListener(clickListener);
    }

    /**
     * The shared text is text followed directly by url: text "ab" and url "cd" give "abcd", and a
     * null text gives "nullcd". Any exception while building or starting the chooser is logged,
     * not rethrown, and the chooser title is a fixed literal.
     */
    final void share(String url, String text) {
        try {
            String shareText = new StringBuilder(String.valueOf(text)).append(url).toString();
            String chooserTitle = "MoneyClip";

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, chooserTitle));
        } catch (Exception e) {
            LogUtil.logException("share", e);
        }
    }

    private void bindData() {
        Intent intent = getIntent();
        String cate = intent.getStringExtra("INFO_CATE_NAME");

        if (!StringUtils.isEmpty(cate)) {
            titleView.setText(cate);
            titleView.setVisibility(View.VISIBLE);
        }

        AppInfo info = (AppInfo) intent.getSerializableExtra("INFORMATION");

        // A null or invalid item hides the content area, but only a null item stops binding here.
        if (info == null || !info.isValid()) {
            contentView.setVisibility(View.INVISIBLE);
        }

        if (info == null) {
            return;
        }

        // The title text is read from getIconUrl() and is GONE when empty, while an empty source
        // below is only INVISIBLE.
        if (!StringUtils.isEmpty(info.getIconUrl())) {
            titleText.setText(info.getIconUrl());
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(info.getChangelog())) {
            sourceText.setVisibility(View.INVISIBLE);
        } else {
            sourceText.setText(info.getChangelog());
        }

        // Large text for the main value, smaller text for the optional suffix
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // boundary marks where the large-font part ends. It stays -1 when getAppId() is empty, and
        // the earnings line is then GONE even if a version exists, because the suffix is only
        // appended after a main value.
        int boundary = -1;
        if (!StringUtils.isEmpty(info.getAppId())) {
            ssb.append(info.getAppId());
            boundary = ssb.length();

            if (!StringUtils.isEmpty(info.getVersion())) {
                // The tab separator falls inside the smaller span. For main "5.2" and suffix "%",
                // the text is "5.2\t%" with boundary 3 and length 5, so characters 0 to 3 use
                // font_size_50 and 3 to 5 use font_size_18.
                ssb.append("\t" + info.getVersion());
            }
        }

        if (boundary == -1) {
            earningsText.setVisibility(View.GONE);
        } else {
            ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_50)), 0, boundary,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // When no suffix was appended, boundary equals the length and no empty span is set.
            if (boundary < ssb.length()) {
                ssb.setSpan(
                        new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_18)),
                        boundary, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            earningsText.setText(ssb);
        }

        if (StringUtils.isEmpty(info.getPackageName())) {
            detailText.setVisibility(View.GONE);
        } else {
            detailText.setText(info.getPackageName());
        }

        // Without a download URL the whole bottom bar is GONE; otherwise both buttons hold the URL
        // as their tag.
        if (StringUtils.isEmpty(info.getDownloadUrl())) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            linkButton.setTag(info.getDownloadUrl());
            shareButton.setTag(info.getDownloadUrl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_s2_detail);
        initViews();
        // bindData writes to the fields that initViews assigns, so it must run second.
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one on every resume.
        MoneyClipApplication.getInstance().setCurrentActivity(InformationS2DetailActivity.this);
    }
}
