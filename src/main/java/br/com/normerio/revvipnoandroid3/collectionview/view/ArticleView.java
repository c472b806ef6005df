package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;

/**
 * The page of an article: a progress wheel until its body is there, then the body, or a word that
 * it can't be shown.
 */
public class ArticleView extends EntityView
{
    public ArticleView(Activity activity)
    {
        super(activity);
        setBackgroundColor(Color.WHITE);
        addView(new ProgressBar(activity), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setContent(View content)
    {
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showError()
    {
        TextView message = new TextView(getContext());
        message.setText(R.string.article_load_error);
        message.setGravity(Gravity.CENTER);
        setContent(message);
    }
}
