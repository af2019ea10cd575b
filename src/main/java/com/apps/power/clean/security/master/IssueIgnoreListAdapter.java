/*
 * Lists the apps the user has chosen to ignore and keeps the stored ignore list in step with row
 * removals. Each row is an IgnoreAppItem that shows the app label and an icon loaded by package
 * name. Removing a row first drops that package from the stored list, then lets FlexibleAdapter
 * remove the row.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class IssueIgnoreListAdapter extends FlexibleAdapter<AbstractListItem> {

   private Context context;
   private List<AbstractListItem> items;


   public IssueIgnoreListAdapter(List<AbstractListItem> items, Object listener, Context context) {
      super(items, listener);
      this.context = context;
      this.items = items;
   }

   @Override
   public void removeItem(int position) {
      // The cast requires every list item to be an IgnoreAppItem. The item is read before
      // super.removeItem so its package name is still at hand.
      IgnoreAppItem item = (IgnoreAppItem) items.get(position);
      AppFilterFactory.removeIgnoredApp(this.context, item.packageName);

      super.removeItem(position);
   }

   public static final class IgnoreAppItem extends AbstractListItem {
      public String appName;
      public String packageName;

      public IgnoreAppItem(String appName, String packageName) {
         this.appName = appName;
         this.packageName = packageName;

         // Every row is enabled and swipeable from the moment it is built.
         setEnabled(true);
         enableSwipe();
      }

      @Override
      public int getLayoutRes() {
         return R.layout.layout_ignore_item;
      }

      @Override
      public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
         View view = inflater.inflate(R.layout.layout_ignore_item, parent, false);

         return new IgnoreAppViewHolder(view, adapter);
      }

      @Override
      public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder) {
         IgnoreAppViewHolder ignoreHolder = (IgnoreAppViewHolder) holder;
         ignoreHolder.nameView.setText(this.appName);

         // The loader gets the package name rather than a drawable, and it uses the application
         // context, not the adapter's.
         ImageLoader.with(AppContext.getContext()).load(this.packageName).centerCrop().into(ignoreHolder.iconView);
      }

      @Override
      public boolean equals(Object obj) {
         if (obj instanceof IgnoreAppItem) {
            IgnoreAppItem item = (IgnoreAppItem) obj;
            return item.appName.equals(this.appName);
         }
         return false;
      }
   }


   public static final class IgnoreAppViewHolder extends FlexibleViewHolder {
      ImageView iconView;
      TextView nameView;


      public IgnoreAppViewHolder(View v, FlexibleAdapter adapter) {
         super(v, adapter, true);
         iconView = (ImageView) v.findViewById(R.id.iv_appIcon);
         nameView = (TextView) v.findViewById(R.id.tv_appName);
      }
   }
}
