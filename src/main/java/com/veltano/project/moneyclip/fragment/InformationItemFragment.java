/*
 * Shows one news category as a pull-to-refresh list, reading the category id, name, style and
 * position from the fragment arguments. Newest items load through OperationTask type 10 and older
 * items through type 11, with this fragment as the TaskListener. Starting either task cancels the
 * other, and loadTask and olderLoadTask stay non-null while their request runs. onSuccess and
 * onFailure route by task type and switch between the wait view, the reload view and the list. The
 * fragment at position 0 loads itself 100 ms after its view is created; the others load on
 * loadIfNeeded.
 */
package com.veltano.project.moneyclip.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.adapter.InformationAdapter;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.data.OperationTask;
import com.veltano.project.moneyclip.data.TaskListener;
import com.veltano.project.moneyclip.data.TaskResult;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 单个的资讯频道Fragment
 */
public class InformationItemFragment extends Fragment implements TaskListener{
  private View requestWaitView;
  private PullToRefreshListView listView = null;
  private View reloadView;
  private View reloadViewContent;
  private TextView reloadText;
  private ImageView reloadImage;
  private OperationTask loadTask = null;
  private OperationTask olderLoadTask = null;
  /**
   * Replaced on each non-empty newest load and read by ItemClickListener; it is null until the
   * first such result.
   */
  InformationAdapter adapter;
  private String cateId = null;
  String cateName = null;
  private String cateStyle = null;
  /**
   * Set by reloadData, so loadIfNeeded does nothing once any reload has started.
   */
  private boolean loaded = false;
  private Handler handler = null;
  private int screenWidth;
  /**
   * Refresh stamp as the update_at text plus MM-dd HH:mm; RefreshListener shows it as the
   * last-updated label.
   */
  String updateTime;
  private int position;
  
  public InformationItemFragment() {
    // The handler binds to the looper of the thread running this constructor.
    handler = new ReloadHandler(this);
  }

  private void bindViews(View content) {
    requestWaitView = content.findViewById(R.id.requestWaitView);
    reloadView = content.findViewById(R.id.reloadView);
    reloadViewContent = content.findViewById(R.id.reloadViewContent);
    reloadViewContent.setOnClickListener(new ReloadClickListener(this));
    reloadText = (TextView) content.findViewById(R.id.reloadViewTV);
    reloadImage = (ImageView) content.findViewById(R.id.reloadViewIV);
    
    setupListView(content);
  }

  void loadData(boolean showWaitStatus) {
    // While a newest load is in flight this does nothing, so repeated pulls send only one request.
    if (loadTask == null) {
      if (showWaitStatus) showLoadingState();
      /* 取消更老消息加载任务 */
      if (olderLoadTask != null) { 
        olderLoadTask.cancelTask();
        olderLoadTask = null;
      }
      /* 任务类型10：加载最新资讯 */
      loadTask = new OperationTask(10, new Object[]{cateId, "last", ""}, this);
      // The task gets the category id, the direction last and an empty cursor, and it reports back
      // through onSuccess or onFailure with type 10.
      loadTask.execute(new String[] {""});
    }
  }
  
  private void readScreenWidth() {
    // Needs an attached activity; the width is later passed to each new InformationAdapter.
    screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
  }
  
  // 初始化新闻消息列表控件
  private void setupListView(View content) {
    listView = (PullToRefreshListView) content.findViewById(R.id.dropDownListView);
    
    // Style s1 picks the first divider; any other value, including a missing one, picks the
    // second.
    if ("s1".equals(cateStyle)) {
      listView.setDividerDrawable(getResources().getDrawable(R.drawable.info_cate_style1));
    } else {
      listView.setDividerDrawable(getResources().getDrawable(R.drawable.info_cate_style2));
    }
    
    listView.setOnRefreshListener(new RefreshListener(this));
    listView.setOnItemClickListener(new ItemClickListener(this));
  }
  
  /* 进入加载数据状态 */
  private void showLoadingState() {
    if (listView.getVisibility() == View.VISIBLE) {
      listView.setVisibility(View.GONE);
    }
    if (requestWaitView.getVisibility() != View.VISIBLE) {
      requestWaitView.setVisibility(View.VISIBLE);
    }
    if (reloadView.getVisibility() == View.VISIBLE) {
      reloadView.setVisibility(View.GONE);
    }
  }

  /* 通过handler或重新加载按钮执行该函数，加载数据 */
  final void reloadData() {
    loaded = true;
    loadData(true);
  }
  
  /* 加载更老消息 */
  final void loadOlderItems() {
    // Skips when an older load is running or there is no adapter. The release date of the last
    // shown item is the cursor, and an empty list or an empty date sends nothing.
    if (olderLoadTask == null && adapter != null) {
      List itemList = adapter.getItems();
      if (!StringUtils.isEmpty(itemList)) {
        String lastReleaseDate = ((AppInfo)itemList.get(itemList.size() - 1)).getReleaseDate();
        if (!StringUtils.isEmpty(lastReleaseDate)) {
          if (loadTask != null) {
            // The running newest load is cancelled and cleared before the older load starts.
            loadTask.cancelTask();
            loadTask = null;
          }
          /* 任务类型11：加载更老资讯 */
          olderLoadTask = new OperationTask(11, 
              new Object[] {cateId, "older", lastReleaseDate}, this);
          olderLoadTask.execute(new String[] {""});
        }
      }
    }
  }
 
  public void loadIfNeeded() {
    if (!loaded) {
      reloadData();
    }
  }
  
  @Override
  public void onSuccess(int taskType, TaskResult result) {
    // Any exception in the view updates is caught and logged, so the views stay as they were when
    // it was thrown.
    try {
      if (requestWaitView.getVisibility() == View.VISIBLE) {
        requestWaitView.setVisibility(View.GONE);
      }
      if (taskType == 10) {
        loadTask = null;
        // loadTask is cleared first, so the next pull can start a new request even if the code
        // below throws.
        listView.onRefreshComplete();
        
        if (result != null) {
          List itemList = (List) result.payload;
          if (!StringUtils.isEmpty(itemList)) {
            // A non-empty payload replaces the whole list with a new adapter, and Mode.BOTH lets
            // the user pull up for older items.
            adapter = new InformationAdapter(getActivity(), screenWidth, cateStyle);
            adapter.setItems(itemList, false);
            listView.setAdapter(adapter);
            listView.setMode(Mode.BOTH);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            updateTime = getString(R.string.update_at) + format.format(new Date());
            if (listView.getVisibility() != View.VISIBLE) {
              listView.setVisibility(View.VISIBLE);
            }
          } else { // itemList为空
            // Only when no list is showing yet: a null payload shows the clickable no-network
            // view, and an empty one shows a no-data message that cannot be clicked. A visible
            // list keeps its items.
            if (listView.getVisibility() != View.VISIBLE) {
              if (itemList == null) {
                reloadView.setVisibility(View.VISIBLE);
                reloadViewContent.setClickable(true);
                reloadText.setText(R.string.no_network);
                reloadImage.setVisibility(View.VISIBLE);
              } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadViewContent.setClickable(false);
                reloadText.setText("该频道暂无数据");
                reloadImage.setVisibility(View.INVISIBLE);
              }
            }
          }
        }
      } else if (taskType == 11) {
        olderLoadTask = null;
        listView.onRefreshComplete();
        
        if (result != null) {
          List itemList = (List) result.payload;
          if (itemList != null) {
            // An empty page means no older items remain, so pulling up is off until a newest load
            // sets Mode.BOTH again.
            if (itemList.size() == 0) {
              listView.setMode(Mode.PULL_FROM_START);
            } else {
              // Appends to the list that getItems returns, then redraws.
              adapter.getItems().addAll(itemList);
              adapter.notifyDataSetChanged();
            }
          }
        }
      }
    } catch (Exception e) {
      LogUtil.logException("InformationItemFragment", e);
    }
  }

  @Override
  public void onFailure(int taskType, TaskResult result) {
    if (requestWaitView.getVisibility() == View.VISIBLE) {
      requestWaitView.setVisibility(View.GONE);
    }
    if (taskType == 10) {
      loadTask = null;
      // A failed newest load shows the clickable reload view only when no list is shown; otherwise
      // the items stay and the refresh indicator closes.
      if (listView.getVisibility() != View.VISIBLE) {
        reloadView.setVisibility(View.VISIBLE);
        reloadViewContent.setClickable(true);
        reloadText.setText(R.string.no_network);
        reloadImage.setVisibility(View.VISIBLE);
      } else {
        listView.onRefreshComplete();
      }
    } else if (taskType == 11) {
      // A failed older load only clears the task and closes the indicator, so the user can pull
      // again.
      olderLoadTask = null;
      listView.onRefreshComplete();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    LogUtil.logInfo("InformationItemFragment", "onActivityCreated()");
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    LogUtil.logInfo("InformationItemFragment", "onAttach()");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.logInfo("InformationItemFragment", "onCreate()");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getArguments must not be null. position falls back to 0 when absent, and that also makes the
    // fragment load itself.
    Bundle args = getArguments();
    
    position = args.getInt("fragment_position", 0);
    cateId = args.getString("info_cate_id");
    cateName = args.getString("info_cate_name");
    cateStyle = args.getString("info_cate_style");
    
    View content = inflater.inflate(R.layout.information_fragment, container, false);
    bindViews(content);
    readScreenWidth();
    if (position == 0) {
      // Message 0 reaches ReloadHandler after 100 ms and calls reloadData, so the first tab loads
      // without a loadIfNeeded call.
      handler.sendEmptyMessageDelayed(0, 100);
    }
    LogUtil.logInfo("InformationItemFragment", "onCreateView() -- " + position);
    return content;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.logError("InformationItemFragment", "onDestroy()");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.logError("InformationItemFragment", "onDestroyView()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.logError("InformationItemFragment", "onDetach()");
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.logError("InformationItemFragment", "onPause()");
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.logInfo("InformationItemFragment", "onResume()");
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.logInfo("InformationItemFragment", "onStart()");
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.logError("InformationItemFragment", "onStop()");
  }
}
