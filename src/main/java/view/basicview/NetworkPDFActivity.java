/*
 * Shows a certificate file from the network when no other app opens it.
 */
package view.basicview;

import android.os.Bundle;
import android.webkit.WebView;

import com.client.proj.dixun.R;
import com.kulala.staticsview.ActivityBase;

import view.view4me.set.ClipTitleMeSet;

public class NetworkPDFActivity extends ActivityBase {
    private ClipTitleMeSet title_head;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs this layout first, since it looks up title_head and web_view in it.
        setContentView(R.layout.activity_network_pdf);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title_head = findViewById(R.id.title_head);
        web_view = findViewById(R.id.web_view);
        // The title and the address come from the launching intent's "title" and "pdf_url" extras.
        // The address is loaded straight into the WebView.
        setTitle(getIntent().getStringExtra("title"));
        web_view.loadUrl(getIntent().getStringExtra("pdf_url"));
    }

    @Override
    protected void initEvents() {
        // The back arrow closes this screen.
        title_head.img_left.setOnClickListener(v -> finish());
    }

    @Override
    protected void invalidateUI() {
    }

    @Override
    protected void popView(int resId) {
    }
}
