/*
 * Connects ModActivity's @BindView fields and @OnClick methods to views found under a root view,
 * and clears them again in unbind(). The one-argument constructor uses the window's decor view as
 * that root. Every lookup is required, so a missing id or a view of the wrong type makes the
 * constructor throw, and the description string names the field or method involved.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModActivity_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled by the first unbind(), which also serves as the marker that
   * the bindings are already cleared.
   */
  private ModActivity target;

  private View viewItemInstal1;

  private View viewItemInstal2;

  public ModActivity_ViewBinding(ModActivity target) {
    // Uses the decor view so that every view in the activity's window can be found by id.
    this(target,target.getWindow().getDecorView());
  }

  public ModActivity_ViewBinding(final ModActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'toolbar'",Toolbar.class);
    target.textType = Utils.findRequiredViewAsType(source,R.id.item_type,"field 'textType'",TextView.class);
    target.textMcVersion = Utils.findRequiredViewAsType(source,R.id.item_mc_version,"field 'textMcVersion'",TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source,R.id.item_image,"field 'imageView'",ImageView.class);
    target.textDownloads = Utils.findRequiredViewAsType(source,R.id.item_downloads,"field 'textDownloads'",TextView.class);
    target.textRating = Utils.findRequiredViewAsType(source,R.id.item_rating_count,"field 'textRating'",TextView.class);
    target.textText = Utils.findRequiredViewAsType(source,R.id.item_text,"field 'textText'",TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source,R.id.item_title,"field 'textTitle'",TextView.class);
    target.textRef = Utils.findRequiredViewAsType(source,R.id.item_ref,"field 'textRef'",TextView.class);
    target.layoutImages = Utils.findRequiredViewAsType(source,R.id.layout_images,"field 'layoutImages'",LinearLayout.class);
    target.layoutDownloads = Utils.findRequiredViewAsType(source,R.id.layout_downloads,"field 'layoutDownloads'",LinearLayout.class);
    target.next = Utils.findRequiredViewAsType(source,R.id.button_next,"field 'next'",Button.class);
    target.buttonDone = Utils.findRequiredViewAsType(source,R.id.button_done,"field 'buttonDone'",Button.class);
    target.templateView = Utils.findRequiredViewAsType(source,R.id.my_template,"field 'templateView'",TemplateView.class);
    target.templateView2 = Utils.findRequiredViewAsType(source,R.id.my_template_2,"field 'templateView2'",TemplateView.class);
    target.layoutComplete = Utils.findRequiredViewAsType(source,R.id.item_complete,"field 'layoutComplete'",LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source,R.id.layout_top,"field 'layoutTop'",LinearLayout.class);
    // viewItemInstal1 keeps the itemInstal1 view so unbind() can detach its listener.
    viewItemInstal1 = Utils.findRequiredView(source,R.id.itemInstal1,"method 'install1'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls install1 once.
    viewItemInstal1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.install1();
      }
    });
    viewItemInstal2 = Utils.findRequiredView(source,R.id.itemInstal2,"method 'install2'");
    // Same debounced forwarding for install2.
    viewItemInstal2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.install2();
      }
    });
  }

  @Override
  public void unbind() {
    ModActivity target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to its views.
    target.toolbar = null;
    target.textType = null;
    target.textMcVersion = null;
    target.imageView = null;
    target.textDownloads = null;
    target.textRating = null;
    target.textText = null;
    target.textTitle = null;
    target.textRef = null;
    target.layoutImages = null;
    target.layoutDownloads = null;
    target.next = null;
    target.buttonDone = null;
    target.templateView = null;
    target.templateView2 = null;
    target.layoutComplete = null;
    target.layoutTop = null;

    // Detaching the listeners removes the anonymous listeners, which hold a reference to target.
    viewItemInstal1.setOnClickListener(null);
    viewItemInstal1 = null;
    viewItemInstal2.setOnClickListener(null);
    viewItemInstal2 = null;
  }
}
