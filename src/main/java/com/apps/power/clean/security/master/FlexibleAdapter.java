package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter over a flat list of AbstractListItem rows. Each row names its layout, which is also its
 * view type, and creates and binds its own holder. An expanded ExpandableItem shows its items
 * right below it. Rows that are swipeable can be swiped away; the OnItemRemoveListener then
 * decides what happens to them.
 */
public class FlexibleAdapter<T extends AbstractListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told the position of a row the user swiped away. When none is set the row is just removed.
     */
    public interface OnItemRemoveListener {
        void onItemRemoved(int position);
    }

    private List<T> items;
    /**
     * Rows added with addItem. They stay in front of every data set given later.
     */
    private List<T> fixedItems = new ArrayList<>();
    private SparseArray<T> typeToItem = new SparseArray<>();
    private Set<Integer> selectedPositions = new HashSet<>();
    private OnItemRemoveListener removeListener;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * When set, a new data set is shown with removal and insertion animations instead of a plain
     * refresh.
     */
    public boolean animateOnUpdate;

    private boolean scrollAnimation;
    private boolean reverseScrollAnimation;
    private boolean initialAnimation;
    private boolean scrolled;
    private int lastAnimatedPosition = -1;
    private Interpolator interpolator = new LinearInterpolator();
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            scrolled = true;
        }
    };

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    public FlexibleAdapter(List<T> items, Object listener) {
        // A given list is shared with the caller: rows it adds show after notifyDataSetChanged.
        this.items = items == null ? new ArrayList<T>() : items;
        addListener(listener);
    }

    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemRemoveListener) {
            removeListener = (OnItemRemoveListener) listener;
        }
        return this;
    }

    /**
     * Shows the children of every item that starts expanded.
     */
    public FlexibleAdapter<T> initialize() {
        for (int position = 0; position < items.size(); position++) {
            T item = items.get(position);
            if (item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded()) {
                List<T> children = childrenOf(item);
                if (!children.isEmpty() && !(position + 1 < items.size() && items.get(position + 1) == children.get(0))) {
                    items.addAll(position + 1, children);
                    notifyItemRangeInserted(position + 1, children.size());
                }
            }
        }
        return this;
    }

    public FlexibleAdapter<T> enableScrollAnimation() {
        scrollAnimation = true;
        return this;
    }

    public FlexibleAdapter<T> enableReverseScrollAnimation() {
        reverseScrollAnimation = true;
        return this;
    }

    public FlexibleAdapter<T> enableInitialAnimation() {
        initialAnimation = true;
        return this;
    }

    public FlexibleAdapter<T> setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Puts the item as the list's heading row, in front of every data set (as addItem does).
     */
    public void registerItemType(T item) {
        addItem(item);
    }

    public void addItem(T item) {
        fixedItems.add(item);
        int position = fixedItems.size() - 1;
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Replaces the rows, keeping the ones added with addItem in front. Expanded items bring their
     * children along.
     */
    public void updateDataSet(List<T> newItems) {
        List<T> list = new ArrayList<>(fixedItems);
        if (newItems != null) {
            for (T item : newItems) {
                list.add(item);
                if (item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded()) {
                    list.addAll(childrenOf(item));
                }
            }
        }
        int oldCount = items.size();
        items = list;
        selectedPositions.clear();
        if (animateOnUpdate) {
            notifyItemRangeRemoved(0, oldCount);
            notifyItemRangeInserted(0, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> childrenOf(T item) {
        List<T> children = new ArrayList<>();
        List<? extends AbstractListItem> subItems = ((ExpandableItem) item).getItems();
        if (subItems != null) {
            for (AbstractListItem child : subItems) {
                children.add((T) child);
            }
        }
        return children;
    }

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public int getPositionOf(T item) {
        return items.indexOf(item);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Items that head other rows: expandable items and section headers.
     */
    public List<T> getHeaderItems() {
        List<T> headers = new ArrayList<>();
        for (T item : items) {
            if (item instanceof ExpandableItem || item instanceof SectionHeader) {
                headers.add(item);
            }
        }
        return headers;
    }

    /**
     * Index of a header among the header items, or -1.
     */
    public int getSectionIndex(T item) {
        return getHeaderItems().indexOf(item);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        int count = 1;
        if (isExpanded(position)) {
            count += visibleChildCount(position);
        }
        for (int i = 0; i < count; i++) {
            T removed = items.remove(position);
            fixedItems.remove(removed);
        }
        selectedPositions.clear();
        notifyItemRangeRemoved(position, count);
    }

    public void removeItem(T item) {
        removeItem(getPositionOf(item));
    }

    /**
     * Removes the rows at the given positions, starting with the last so the others stay valid.
     */
    public void removeItems(List<Integer> positions) {
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        for (Integer position : sorted) {
            removeItem(position);
        }
    }

    public boolean isExpanded(int position) {
        T item = getItem(position);
        return item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded();
    }

    private int visibleChildCount(int position) {
        List<T> children = childrenOf(items.get(position));
        int count = 0;
        while (count < children.size() && position + 1 + count < items.size()
                && items.get(position + 1 + count) == children.get(count)) {
            count++;
        }
        return count;
    }

    /**
     * Shows the children of the expandable item at position. Returns false when it has none to
     * show or is not expandable.
     */
    public boolean expand(int position) {
        T item = getItem(position);
        if (!(item instanceof ExpandableItem) || ((ExpandableItem) item).isExpanded()) {
            return false;
        }
        List<T> children = childrenOf(item);
        ((ExpandableItem) item).setExpanded(true);
        items.addAll(position + 1, children);
        shiftSelection(position + 1, children.size());
        notifyItemRangeInserted(position + 1, children.size());
        return true;
    }

    public void collapse(int position) {
        if (!isExpanded(position)) {
            return;
        }
        int count = visibleChildCount(position);
        ((ExpandableItem) items.get(position)).setExpanded(false);
        for (int i = 0; i < count; i++) {
            items.remove(position + 1);
        }
        shiftSelection(position + 1, -count);
        notifyItemRangeRemoved(position + 1, count);
    }

    private void shiftSelection(int start, int delta) {
        Set<Integer> shifted = new HashSet<>();
        for (Integer p : selectedPositions) {
            if (p < start) {
                shifted.add(p);
            } else if (delta > 0 || p >= start - delta) {
                shifted.add(p + delta);
            }
        }
        selectedPositions.clear();
        selectedPositions.addAll(shifted);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public void toggleSelection(int position) {
        T item = getItem(position);
        if (item == null || !item.isSelectable()) {
            return;
        }
        boolean selected = !selectedPositions.remove(position);
        if (selected) {
            selectedPositions.add(position);
        }
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof FlexibleViewHolder) {
            if (selected) {
                ((FlexibleViewHolder) holder).onItemSelected(position);
            } else {
                ((FlexibleViewHolder) holder).onItemDeselected(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        int viewType = item.getLayoutRes();
        if (typeToItem.indexOfKey(viewType) < 0) {
            typeToItem.put(viewType, item);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeToItem.get(viewType).createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        item.bindViewHolder(this, holder);
        holder.itemView.setEnabled(item.isEnabled());
        holder.itemView.setVisibility(item.isHidden() ? android.view.View.GONE : android.view.View.VISIBLE);
        if (holder instanceof FlexibleViewHolder) {
            ((FlexibleViewHolder) holder).toggleActivation(isSelected(position));
        }
        animateView(holder, position);
    }

    /**
     * Fades a row in, with the holder's own animators, as it scrolls into view.
     */
    private void animateView(RecyclerView.ViewHolder holder, int position) {
        boolean forward = position > lastAnimatedPosition;
        if (forward) {
            lastAnimatedPosition = position;
        }
        if (!scrollAnimation || (!forward && !reverseScrollAnimation) || (!scrolled && !initialAnimation)) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        if (holder instanceof FlexibleViewHolder) {
            ((FlexibleViewHolder) holder).addAnimators(animators);
        }
        animators.add(ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(interpolator);
        set.setDuration(300L);
        set.start();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new TouchCallback());
        }
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        this.recyclerView = null;
    }

    /**
     * Swipes rows that are swipeable and drags rows that are draggable.
     */
    private final class TouchCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            T item = getItem(holder.getAdapterPosition());
            if (item == null) {
                return 0;
            }
            int dragFlags = item.isDraggable() ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
            int swipeFlags = item.isSwipeable() ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            T target = getItem(toPosition);
            if (target == null || !target.isDraggable()) {
                return false;
            }
            Collections.swap(items, fromPosition, toPosition);
            boolean fromSelected = selectedPositions.remove(fromPosition);
            boolean toSelected = selectedPositions.remove(toPosition);
            if (fromSelected) {
                selectedPositions.add(toPosition);
            }
            if (toSelected) {
                selectedPositions.add(fromPosition);
            }
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            int position = holder.getAdapterPosition();
            if (removeListener != null) {
                removeListener.onItemRemoved(position);
            } else {
                removeItem(position);
            }
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && holder instanceof FlexibleViewHolder) {
                getDefaultUIUtil().onDraw(canvas, recyclerView, ((FlexibleViewHolder) holder).getContainer(), dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            if (holder instanceof FlexibleViewHolder) {
                getDefaultUIUtil().clearView(((FlexibleViewHolder) holder).getContainer());
            }
            super.clearView(recyclerView, holder);
        }
    }
}
