/*
 * Shows sales statistics for the order set chosen by showAll as three linked charts. Once the view
 * exists and the page is visible, a background LoadOrdersTask aggregates the orders into
 * dailyByGood and goodSummaries and then posts to handler. LoadResultHandler then draws the column
 * and pie charts. Tapping a column draws that good's per-day line chart through
 * ColumnSelectListener. The column chart must be built before the pie chart, because it assigns
 * the colours that the pie slices reuse.
 */
package com.zenvefen.wxaccount.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;
import com.zenvefen.wxaccount.model.Label2;
import com.zenvefen.wxaccount.model.Record;
import com.zenvefen.wxaccount.view.widget.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class SalesStatsFragment extends Fragment {

    ViewGroup chartLayout;
    TextView emptyText;
    ColumnChartView columnChart;
    private LineChartView lineChart;
    TextView lineTitle;
    private PieChartView pieChart;
    ProgressDialog loadingDialog;
    /**
     * Maps each good name to one DailySale per distinct day, in the order the days first appear
     * among the orders.
     */
    HashMap<String, ArrayList<DailySale>> dailyByGood = new HashMap<>();
    /**
     * Sum of all item counts over every order; it is the denominator for the pie percentages.
     */
    private int totalCount;
    /**
     * Holds one summary per distinct good name in first-seen order; its index is also its column
     * index in the column chart.
     */
    List<GoodSummary> goodSummaries = new ArrayList<>();
    /**
     * Set by LoadResultHandler when a load finishes; once it is true, loadDataIfReady starts no
     * new load.
     */
    boolean dataLoaded;
    /**
     * Read from the IS_ALL argument in onCreate and passed to the order query; it is false when no
     * arguments were set.
     */
    boolean showAll;
    private boolean visibleToUser;
    private boolean viewCreated;
    private LineChartData lineData;
    private ColumnChartData columnData;
    private PieChartData pieData;
    /**
     * LoadOrdersTask sends to this handler from its worker thread to hand the results back.
     */
    Handler handler = new LoadResultHandler(this);

    final void updatePieChart() {
        int count = goodSummaries.size();
        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GoodSummary goodSummary = goodSummaries.get(i);
            // Uses the colour that showColumnChart stored in the summary; before that call the
            // colour is still 0.
            SliceValue value = new SliceValue(goodSummary.total, goodSummary.color);
            // The percent is truncated, not rounded: a total of 3 out of a totalCount of 8 gives
            // 37.5, cast to 37, so the label reads name 37%; %% prints the percent sign.
            value.setLabel(String.format("%s %d%%", goodSummary.goodName, (int) (((float) goodSummary.total / (float) totalCount) * 100f)));
            values.add(value);
        }
        pieData = new PieChartData(values);
        pieData.setHasLabels(true);
        pieChart.setPieChartData(pieData);
        pieChart.setZoomType(ZoomType.HORIZONTAL);
        pieChart.startDataAnimation(300);
    }

    public static SalesStatsFragment newInstance(boolean isAll) {
        SalesStatsFragment fragment = new SalesStatsFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate(Bundle).
        bundle.putBoolean("IS_ALL", isAll);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Loads once, after the view exists and the page is visible
    private void loadDataIfReady() {
        // Either onCreateView or setUserVisibleHint may set the last missing flag, and whichever
        // does starts the load.
        if (viewCreated && visibleToUser && !dataLoaded) {
            loadingDialog = ProgressDialog.newInstance("正在处理，请稍后......");
            loadingDialog.show(getFragmentManager(), "tip");
            // Aggregation runs off the main thread; the handler message sent by LoadOrdersTask
            // brings control back.
            new Thread(new LoadOrdersTask(this)).start();
        }
    }

    void showLineChartFor(String goodName, int color) {
        lineChart.cancelDataAnimation();
        // goodName must be a key of dailyByGood; every name in goodSummaries is one, since
        // aggregateOrders adds both together.
        ArrayList<DailySale> dailySales = dailyByGood.get(goodName);
        int count = dailySales.size();
        List<AxisValue> values = new ArrayList<AxisValue>();
        List<PointValue> points = new ArrayList<>();
        int maxCount = 0;
        // X positions are list indexes, not dates, so days follow the order they were first seen
        // and days without sales leave no gap.
        for (int i = 0; i < count; i++) {
            int dailyCount = dailySales.get(i).count;
            if (dailyCount > maxCount) {
                maxCount = dailyCount;
            }
            points.add(new PointValue(i, dailyCount));
            values.add(new AxisValue(i).setLabel(dailySales.get(i).shortDate));
        }
        Line line = new Line(points);
        line.setColor(color).setCubic(true);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);
        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(values).setHasLines(true).setHasTiltedLabels(true));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3));
        lineChart.setLineChartData(lineData);
        // Automatic viewport calculation is turned off so the viewport set below is kept.
        lineChart.setViewportCalculationEnabled(false);
        // Viewport takes left, top, right, bottom: for counts 2, 5, 1 it spans x from 0 to 3 and y
        // from 0 to 5, so the highest point sits on the upper edge.
        Viewport maxViewport = new Viewport(0, maxCount, dailySales.size(), 0);
        lineChart.setMaximumViewport(maxViewport);
        lineChart.setCurrentViewport(maxViewport);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.startDataAnimation(300);
    }

    // Sums sold counts per good per day and in total per good
    void aggregateOrders(List<Record> orders) {
        // Clearing first means a repeated call replaces the earlier totals rather than adding to
        // them.
        dailyByGood.clear();
        goodSummaries.clear();
        this.totalCount = 0;
        for (Record order : orders) {
            for (Label2 item : order.getTags()) {
                totalCount += item.getCount();
                // Both dates use the default time zone; the yyyy-MM-dd string is the merge key,
                // and the MM-dd string is only a label.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(order.getCreatedAt());
                sdf = new SimpleDateFormat("MM-dd");
                String shortDate = sdf.format(order.getCreatedAt());
                ArrayList<DailySale> dailySales = dailyByGood.get(item.getName());
                if (dailySales == null) {
                    dailySales = new ArrayList<>();
                    dailyByGood.put(item.getName(), dailySales);
                }
                boolean found = false;
                for (DailySale ds : dailySales) {
                    // Items of good A with counts 2 and 3 on orders from the same day end up as
                    // one DailySale with a count of 5.
                    if (ds.date.equals(date)) {
                        ds.count += item.getCount();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    dailySales.add(new DailySale(this, item.getCount(), date, shortDate));
                }
                found = false;
                // A linear search keeps first-seen order; each summary total equals the sum of
                // that good's daily counts.
                for (GoodSummary goodSummary : goodSummaries) {
                    if (goodSummary.goodName.equals(item.getName())) {
                        goodSummary.total += item.getCount();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    goodSummaries.add(new GoodSummary(this, item.getName(), item.getCount()));
                }
            }
        }
    }

    final void showColumnChart() {
        int count = goodSummaries.size();
        List<AxisValue> values = new ArrayList<>();
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GoodSummary goodSummary = goodSummaries.get(i);
            String goodName = goodSummary.goodName;
            int total = goodSummary.total;
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            // The loop runs once, giving each column a single subcolumn.
            for (int j = 0; j < 1; j++) {
                int color;
                // The picked colour is also stored in the summary, where the pie chart reads it;
                // the line chart gets the same colour through the selected subcolumn.
                color = goodSummary.color = ChartUtils.pickColor();
                subcolumnValues.add(new SubcolumnValue(total, color));
            }
            // Names longer than five characters are cut to their first five, matching
            // setMaxLabelChars(5) below; the full name stays in the summary.
            String label = goodName.length() > 5 ? goodName.substring(0, 5) : goodName;
            values.add(new AxisValue(i).setLabel(label));
            Column column = new Column(subcolumnValues).setHasLabels(true);
            columns.add(column);
        }
        columnData = new ColumnChartData(columns);
        columnData.setAxisXBottom(new Axis(values).setHasLines(true).setHasTiltedLabels(true).setMaxLabelChars(5));
        columnData.setAxisYLeft(new Axis().setHasLines(true));
        columnChart.setColumnChartData(columnData);
        // A fresh listener is set on each build; it maps a tapped column index back to
        // goodSummaries.
        columnChart.setOnValueTouchListener(new ColumnSelectListener(this));
        columnChart.setValueSelectionEnabled(true);
        columnChart.setZoomType(ZoomType.HORIZONTAL);
        columnChart.startDataAnimation(300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_last_sale, container, false);
        chartLayout = (ViewGroup) rootView.findViewById(R.id.last_sale_layout);
        emptyText = (TextView) rootView.findViewById(R.id.last_sale_empty_tv);
        lineChart = (LineChartView) rootView.findViewById(R.id.last_sale_linechart);
        lineTitle = (TextView) rootView.findViewById(R.id.last_sale_line_tv);
        columnChart = (ColumnChartView) rootView.findViewById(R.id.last_sale_columnchart);
        pieChart = (PieChartView) rootView.findViewById(R.id.last_sale_piechart);
        // The charts stay hidden until LoadResultHandler chooses between them and the empty text.
        chartLayout.setVisibility(View.GONE);
        viewCreated = true;
        loadDataIfReady();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This must read the key written by newInstance; without arguments, showAll keeps its
            // false default.
            this.showAll = getArguments().getBoolean("IS_ALL");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleToUser follows getUserVisibleHint(), not the isVisibleToUser argument.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            loadDataIfReady();
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag keeps loadDataIfReady from starting a load while no views exist.
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
