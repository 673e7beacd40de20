/*
 * Shows one information item as native views: a title, an optional source line, a picture as wide
 * as the screen and fetched through the image cache, a detail text, and a bottom bar. The bar's
 * link and share buttons carry the item's download URL as their tag. onCreate inflates the layout,
 * initViews finds and wires the views, and bindData fills them from the Intent, so bindData
 * depends on initViews having run. Each view is filled from a fixed AppInfo getter; for example,
 * the title comes from getAppId and the picture URL from getDescription.
 */
package com.veltano.project.moneyclip.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.app.MoneyClipApplication;
import com.veltano.project.moneyclip.image_cache.AsyncImageView;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

public class InformationS1DetailActivity extends BaseActivity {
    private View contentView;
    private TextView titleText;
    private TextView sourceText;
    private AsyncImageView pictureView;
    private TextView detailText;

    private View bottomBar;
    private ImageView linkButton;
    private ImageView shareButton;
    private ImageView leftButton;
    private TextView titleView;

    /**
     * One listener, built with this activity, handles the back, link and share buttons.
     */
    private View.OnClickListener clickListener = new InformationS1DetailClickListener(this);

    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.top_bar_left_btn);
        leftButton.setOnClickListener(clickListener);
        leftButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.top_bar_tv);
        titleView.setVisibility(View.INVISIBLE);

        // contentView wraps the item's content and is made INVISIBLE in bindData when the item is
        // missing or invalid.
        contentView = findViewById(R.id.info_content);
        titleText = (TextView) findViewById(R.id.info_title);
        sourceText = (TextView) findViewById(R.id.info_source);
        pictureView = (AsyncImageView) findViewById(R.id.info_picture);
        detailText = (TextView) findViewById(R.id.info_detail);
        bottomBar = findViewById(R.id.info_bottom);
        linkButton = (ImageView) findViewById(R.id.info_link);
        linkButton.setOnClickListener(clickListener);
        shareButton = (ImageView) findViewById(R.id.info_share);
        shareButton.setOnClickListener(clickListener);
    }

    /**
     * The shared text is text followed directly by url, with no separator; a null text becomes
     * "null". The chooser title is a fixed literal. Exceptions are logged and swallowed.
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

        // A null or invalid item hides the content area. Only a null item returns early, so a
        // non-null invalid item is still bound into the hidden views.
        if (info == null || !info.isValid()) {
            contentView.setVisibility(View.INVISIBLE);
        }

        if (info == null) {
            return;
        }

        // Display.getWidth gives the width in pixels. It sets both the picture's layout height and
        // the size requested from the image cache.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        titleText.setText(info.getAppId());

        if (StringUtils.isEmpty(info.getChangelog())) {
            // An empty source is INVISIBLE and keeps its space, while an empty detail further down
            // is GONE and frees it.
            sourceText.setVisibility(View.INVISIBLE);
        } else {
            sourceText.setText(info.getChangelog());
        }

        // The picture fills the screen width at a 2:1 ratio
        LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) pictureView.getLayoutParams();
        // A 1080-pixel-wide screen gives a 1080 by 540 picture. Integer division drops the half
        // pixel on odd widths, so 1081 also gives 540.
        pictureParams.height = screenWidth / 2;
        pictureView.setLayoutParams(pictureParams);
        // These public fields describe the request and are all set before loadImage, which
        // receives the view itself: the activity, the source URL, the target size, image type 0,
        // keepExtension false and showAsBackground true.
        pictureView.activity = this;
        pictureView.url = info.getDescription();
        pictureView.width = screenWidth;
        pictureView.height = screenWidth / 2;
        pictureView.imageType = 0;
        pictureView.keepExtension = false;
        pictureView.showAsBackground = true;
        // A non-null bitmap becomes the view background right away; on null, the default image
        // resource is set instead.
        Bitmap bitmap = ImageCacheManager.getInstance().loadImage(pictureView);

        if (bitmap != null) {
            pictureView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            pictureView.setBackgroundResource(R.drawable.image_default);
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
        setContentView(R.layout.information_s1_detail);
        initViews();
        // bindData reads the fields that initViews assigns, so the two calls must stay in this
        // order.
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one on every resume.
        MoneyClipApplication.getInstance().setCurrentActivity(InformationS1DetailActivity.this);
    }
}
