/*
 * Builds a pager with one page per emoji category, and each of those pages is itself a ViewPager
 * of emoji grids. The 35 default names are split across two seven-column pages, and the 44 large
 * names go in pages of eight on four columns. A grid tap turns the tapped name into the value of
 * the public static field of that name on SmileUtils and hands it to the listener, or reports the
 * delete cell. canScroll lets an inner pager keep a swipe until it reaches its first or last page,
 * after which the outer pager changes category.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.cytabex.yuanpuapp.ql.adapter.ExpressionAdapter;
import com.cytabex.yuanpuapp.ql.adapter.InnerPagerAdapter;
import com.cytabex.yuanpuapp.ql.adapter.OuterPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExpressionViewPager extends ViewPager{
	
	private OuterPagerAdapter adapter;
	IExpressionClickedListener listener;
	private List<String> defaultExpressionList = new ArrayList<String>();
	private List<String> bigExpressionList = new ArrayList<String>();
	List<ViewPager> pagers = new ArrayList<ViewPager>();
	public ExpressionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpressionViewPager(Context context) {
		super(context);
		init();
	}
	
	public void init() {
		initDefaultExpression();
	}
	
	/**
	 * Returns null for a negative or too large index. Index 0 is the default category and 1 the
	 * large one, in the order they are added to pagers.
	 */
	public ViewPager getViewPagerAt(int id) {
		if(id>=0&&pagers!=null&&pagers.size()>id) {
			return pagers.get(id);
		}
		return null;		
	}
	
	private void initDefaultExpression() {
		
		//初始化默认表情
		ViewPager viewpage1 = new ViewPager(getContext());
		List<ExpressionView> defauViewlist = new ArrayList<ExpressionView>();
		// Both name lists must be filled before the grid builders run, because the builders read
		// these fields instead of taking a list.
		defaultExpressionList = getExpressionRes(35, "ee_");
		defauViewlist.add(getDefaultGridChildViews(1));
		defauViewlist.add(getDefaultGridChildViews(2));
		final InnerPagerAdapter adapter1 =  new InnerPagerAdapter(defauViewlist);
		
		bigExpressionList = getExpressionRes(44, "facial_");
		viewpage1.setAdapter(adapter1);
		
		// Ceiling division: 44 names give 44 / 8 = 5, plus 1 for the remainder of 4, so 6 pages.
		int pagerSize = bigExpressionList.size() / 8 + (bigExpressionList.size() % 8 > 0 ? 1 : 0);
		ViewPager viewpager2 = new ViewPager(getContext());
		List<ExpressionView> expressionList = new ArrayList<ExpressionView>();
		for (int i = 0; i < pagerSize; i++) {
			ExpressionView view = getBigGridChildViews(i,bigExpressionList.size());
			expressionList.add(view);
		}
		final InnerPagerAdapter adapter2 = new InnerPagerAdapter(expressionList);
		viewpager2.setAdapter(adapter2);
		
		pagers.add(viewpage1);
		pagers.add(viewpager2);
		adapter =  new OuterPagerAdapter(pagers);
		setAdapter(adapter);
		setCurrentItem(0);
	}
	
	public IExpressionClickedListener getListener() {
		return listener;
	}

	public void setListener(IExpressionClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取表情
	 */
	public List<String> getExpressionRes(int getSum,String resname) {
		// Names are 1-based, so (3, "ee_") yields ee_1, ee_2, ee_3. A sum of 0 or less yields an
		// empty list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			reslist.add(resname + x);
		}
		return reslist;
	}

	private ExpressionView getBigGridChildViews(int i,int dataSize) {
		ExpressionView view = new ExpressionView(getContext());
		view.setNumColumns(4);
		List<String> list = new ArrayList<String>();
		
		// The last page takes whatever remains. For i = 5 with 44 names, 48 > 44, so it holds
		// indices 40 to 43, which is four cells instead of eight.
		if((i+1)*8 > dataSize){
			list.addAll(bigExpressionList.subList(i*8, dataSize));
		}else {
			list.addAll(bigExpressionList.subList(i*8, (i+1)*8));
		}
		
		final ExpressionAdapter adpter = new ExpressionAdapter(getContext(), 1, list,false);
		
		view.setAdapter(adpter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = adpter.getItem(position);
				try {	
					// first judge if the selected image is the delete button
					if (filename != "delete_expression") { // not delete button
						Class<?> clz = Class.forName("com.cytabex.yuanpuapp.ql.utils.SmileUtils");	
						// getField only finds a public field named exactly like the cell, and the
						// listener receives that field's static value, not the name.
						Field field = clz.getField(filename);
						if(listener!=null)listener.onBigExpressionClicked((String) field.get(null));
					} else { // delete expression
						if(listener!=null)listener.onDeleteExpressionClicked(null);
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	private ExpressionView getDefaultGridChildViews(int i) {
		ExpressionView view = new ExpressionView(getContext());
		view.setNumColumns(7);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			// Page 1 takes names 0 to 19 and page 2 the remaining 15. With the delete cell
			// appended below, they hold 21 and 16 cells, so the first page fills three rows of
			// seven.
			list.addAll(defaultExpressionList.subList(0, 20));
		} else if (i == 2) {
			list.addAll(defaultExpressionList.subList(20, defaultExpressionList.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter adpter = new ExpressionAdapter(getContext(), 1, list);
		view.setAdapter(adpter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = adpter.getItem(position);
				try {	
					// first judge if the selected image is the delete button
					if (filename != "delete_expression") { // not delete button
						Class<?> clz = Class.forName("com.cytabex.yuanpuapp.ql.utils.SmileUtils");	
						Field field = clz.getField(filename);
						if(listener!=null)listener.onDefauleExpressionClicked((String) field.get(null));
					} else { // delete expression
						if(listener!=null)listener.onDeleteExpressionClicked(null);
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        try {

            if (v != this && v instanceof ViewPager) {
                final ViewPager viewPagerImpl = (ViewPager) v;
                // 判断是否是最后一页和第一页
                final int currentItem = viewPagerImpl.getCurrentItem();
                final int itemCount = viewPagerImpl.getAdapter().getCount();

                // Reports scroll room unless the inner pager is on its last page with dx < 0, or
                // on its first page with dx > 0. For example, a two-page inner pager on item 1
                // with dx < 0 returns false, so this pager takes the drag and moves to the next
                // category.
                return (!(currentItem == itemCount - 1 && dx < 0))
                        && (!(currentItem == 0 && dx > 0));
            }

            return super.canScroll(v, checkV, dx, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, such as an inner pager without an adapter, and then
        // treats the view as unable to scroll.
        return false;
    }
	/**
	 * Delete taps from either category go to onDeleteExpressionClicked with null, and emoji taps
	 * go to one method per category.
	 */
	public interface IExpressionClickedListener {
		public void onDefauleExpressionClicked(String info);
		public void onBigExpressionClicked(String info);
		public void onDeleteExpressionClicked(String info);
	}
}
