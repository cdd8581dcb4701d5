/*
 * The fragment keeps two lists. mediaList is filled from MediaListViewModel, stays in step with
 * it, and feeds the 4-column PickAdapter grid. pickedList holds the user's ordered choices and
 * feeds PickedAdapter and its drag helper. A tap on a grid cell adds or removes that Media in
 * pickedList, and the delete button in the picked row removes by position. Both paths refresh both
 * adapters, because the grid's masks and the picked card's visibility are worked out from
 * pickedList at bind time. onCreate must run before initViews, because PickAdapter is given the
 * mediaList object made there.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import zzf.video.wallpaper.R;
import zzf.wallpaper.data.Media;

/**
 * The user picks videos from a 4-column grid into an ordered list that can be sorted by dragging.
 * The next step hands that list to LiveMediaViewModel and hides the overlay container.
 */
public class MultiVideoFragment extends BaseFragment {
	/**
	 * Made in onCreate and after that only cleared and refilled, never replaced, because
	 * PickAdapter holds this same object.
	 */
	private List<Media> mediaList;
	private MultiVideoFragment.PickedAdapter pickedAdapter;
	/**
	 * A new empty list is made each time the views are built, so a rebuilt view starts with
	 * nothing picked. The same object is passed to PickedAdapter and later to LiveMediaViewModel.
	 */
	private ArrayList<Media> pickedList;
	private RecyclerView extractRecycler;
	private RecyclerView pickedRecycler;
	private TextView nextStepButton;
	private MultiVideoFragment.PickAdapter pickAdapter;
	private View pickedCard;
	private ViewGroup container;

	@Override
	protected void initViews(View v) {
		// The container is looked up here, not in onCreate: a fragment that the activity restores
		// is created before the activity's views are.
		container = activity.findViewById(R.id.add_view_container);
		container.setVisibility(View.VISIBLE);
		// initButtons must run first. It finds extractRecycler and builds pickedList and
		// pickedCard, and initExtractList and PickAdapter's binding use all three.
		initButtons();
		initExtractList();
	}

	private void initPickedList() {
		pickedList = new ArrayList<>();
		pickedRecycler = rootView.findViewById(R.id.picked_recycler);
		pickedAdapter = new PickedAdapter(activity);
		pickedAdapter.setItems(pickedList);
		pickedRecycler.setAdapter(pickedAdapter);
		// 拖动排序
		DragSwipeCallback callback = new DragSwipeCallback(pickedAdapter);
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(pickedRecycler);
	}

	/**
	 * Undoes what initViews did to the shared container: it removes the container's children and
	 * hides it again.
	 */
	private void hideContainer() {
		activity.getSupportFragmentManager().popBackStack();
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}

	private void initButtons() {
		rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideContainer();
			}
		});

		extractRecycler = rootView.findViewById(R.id.extract_video_recycler);
		initPickedList();
		pickedCard = rootView.findViewById(R.id.picked_card);

		nextStepButton = rootView.findViewById(R.id.next_step);
		nextStepButton.setOnClickListener((v) -> onNextStep(v));

		AdLoader.loadBanner(rootView);
	}

	private void onNextStep(View v) {
		// The ViewModel is scoped to the activity, so observers there still get the list after
		// this fragment has been popped. The list object itself is passed, not a copy.
		LiveMediaViewModel liveMediaViewModel = new ViewModelProvider(activity).get(LiveMediaViewModel.class);
		liveMediaViewModel.getMediaLiveData().setValue(pickedList);
		hideContainer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mediaList = new ArrayList<>();

		MediaListViewModel viewModel = new ViewModelProvider(activity).get(MediaListViewModel.class);
		// requireNonNull stops creation if the LiveData holds no value yet. The first value is
		// copied in now, and observe sends the current value again once the fragment starts.
		mediaList.addAll(Objects.requireNonNull(viewModel.getMedia().getValue()));
		viewModel.getMedia().observe(this, new Observer() {
			@Override
			public void onChanged(Object o) {
				updateMedia((List<Media>) o);
			}

			// Replaces the contents in place, which keeps the same list object that PickAdapter
			// holds, and tells the grid.
			void updateMedia(List<Media> o) {
				mediaList.clear();
				mediaList.addAll(o);
				pickAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initExtractList() {
		pickAdapter = new PickAdapter(activity);
		pickAdapter.setItems(mediaList);
		// Four columns, to match the cell size set in PickAdapter.onCreateViewHolder.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
		extractRecycler.setLayoutManager(layoutManager);
		extractRecycler.setAdapter(pickAdapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_add_multi_video;
	}

	/**
	 * Shows pickedList as thumbnails with delete buttons. Because it implements ItemTouchCallback,
	 * drags reorder pickedList itself.
	 */
	public class PickedAdapter extends RecyclerView.Adapter implements ItemTouchCallback {
		private List<Media> items;
		private Context context;

		public PickedAdapter(Context context) {
			this.context = context;
		}

		public void setItems(List<Media> items) {
			this.items = items;
		}

		public class PickedHolder extends RecyclerView.ViewHolder {
			public final View rootView;
			public ImageView thumbnail;
			public Media media;
			public Button deleteButton;

			public PickedHolder(View root) {
				super(root);
				rootView = root;
				thumbnail = root.findViewById(R.id.video_preview);
				deleteButton = root.findViewById(R.id.btn_delete);
			}
		}

		@Override
		public PickedHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
			final View root = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.photo_picked_item_layout, parent, false);
			return new PickedHolder(root);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PickedHolder pickedHolder = (PickedHolder) holder;
			Media media = pickedHolder.media = items.get(position);
			String path = media.getPath();
			Uri uri = Uri.fromFile(new File(path));
			Glide.with(context).load(uri).into(pickedHolder.thumbnail);

			// 拖动后位置会变化，点击时再取当前位置
			pickedHolder.deleteButton.setOnClickListener((v) -> removeItem(pickedHolder.getAdapterPosition(), v));
		}

		private void removeItem(int position, View v) {
			// NO_POSITION means the holder no longer maps to a row, for example after a removal
			// that is not yet laid out. The click is then ignored.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			// Removes from pickedList, which is the same list this adapter shows. The grid is
			// refreshed as well, so its mask clears and pickedCard can hide.
			pickedList.remove(position);
			MultiVideoFragment.this.pickedAdapter.notifyDataSetChanged();
			MultiVideoFragment.this.pickAdapter.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public void onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			int from = source.getAdapterPosition();
			int to = target.getAdapterPosition();
			if (from < items.size() && to < items.size()) {
				// Swapping in items reorders pickedList, so the next step hands on the dragged
				// order. For example, moving position 2 onto 0 turns [a,b,c] into [c,b,a].
				Collections.swap(items, from, to);
				notifyItemMoved(from, to);
			}
			// Sets the scale back to normal after each move, as well as when the row is released.
			onClearView(source);
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder) {
			// The row being held is enlarged to 120%, and onClearView sets it back to 100%.
			viewHolder.itemView.setScaleX(1.2f);
			viewHolder.itemView.setScaleY(1.2f);
		}

		@Override
		public void onClearView(RecyclerView.ViewHolder viewHolder) {
			viewHolder.itemView.setScaleX(1.0f);
			viewHolder.itemView.setScaleY(1.0f);
		}
	}

	/**
	 * The grid of all media. Each cell shows a thumbnail, a duration and a mask when that item is
	 * in pickedList.
	 */
	class PickAdapter extends RecyclerView.Adapter {
		private List<Media> items;
		private Context context;

		public PickAdapter(Context context) {
			this.context = context;
			items = new ArrayList<>();
		}

		public void setItems(List<Media> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public PickHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
			final View root = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.photo_pick_item_layout, parent, false);
			// 4列
			int size = (int) (ScreenDimens.screenWidth / 4.2);
			ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
			layoutParams.height = size;
			layoutParams.width = size;
			root.setLayoutParams(layoutParams);
			return new PickHolder(root);
		}

		public class PickHolder extends RecyclerView.ViewHolder {
			public final View rootView;
			public ImageView thumbnail;
			public TextView pickNumText;
			public View pickNumArea;
			public TextView durationText;
			public Media media;
			public View selectMask;
			public View previewContainer;

			public PickHolder(View root) {
				super(root);
				rootView = root;
				thumbnail = root.findViewById(R.id.video_preview);
				pickNumText = root.findViewById(R.id.video_pick_num);
				pickNumArea = root.findViewById(R.id.video_pick_num_area);
				durationText = root.findViewById(R.id.video_duration);
				selectMask = root.findViewById(R.id.select_mask);
				previewContainer = root.findViewById(R.id.preview_container);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PickHolder pickHolder = (PickHolder) holder;
			Media media = items.get(position);
			pickHolder.media = media;
			String path = media.getPath();
			Uri uri = Uri.fromFile(new File(path));
			Glide.with(context).load(uri).into(pickHolder.thumbnail);
			String durationTime = DurationFormatter.format(media.getDuration() + 500L);
			pickHolder.durationText.setText(durationTime);
			// indexOf compares with Media.equals, so a cell counts as picked when an equal Media
			// is in pickedList.
			final boolean isPicked = pickedList.indexOf(media) != -1;
			if (isPicked) {
				pickHolder.selectMask.setVisibility(View.VISIBLE);
			} else {
				pickHolder.selectMask.setVisibility(View.GONE);
			}
			// The picked card only changes when a grid row is rebound. That is why both the pick
			// path and the delete path also notify this adapter.
			if (pickedList.isEmpty()) {
				pickedCard.setVisibility(View.GONE);
			} else {
				pickedCard.setVisibility(View.VISIBLE);
			}
			// isPicked is taken at bind time. The full refresh after each tap rebinds the cell, so
			// the next tap sees the new state.
			pickHolder.rootView.setOnClickListener((v) -> onPickClicked(media, isPicked, v));
		}

		private void onPickClicked(Media media, boolean isPicked, View v) {
			// If the Media's file no longer exists on disk, the tap does nothing, whether the item
			// is picked or not.
			if (!new File(media.getPath()).exists()) return;
			if (!isPicked) {
				pickedList.add(media);
			} else {
				// remove(Object) takes out the first element equal to media.
				pickedList.remove(media);
			}
			pickedAdapter.notifyDataSetChanged();
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}
	}
}
