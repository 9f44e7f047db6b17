/*
 * Shows a course's questions, each with its URL-decoded text and either a nested list of its
 * answers or a tip that it has no answers. When a question has more than two answers, a "view all"
 * row with the answer count appears. Tapping that row, or anywhere on the question, opens
 * CourseQADetailActivity with the question and the course bean as serializable extras. The adapter
 * keeps the caller's list as its backing store, resetData swaps in another list, and changes reach
 * the screen only after notifyDataChanged.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseQADetailActivity;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class CourseQARecyclerAdapter extends RecyclerView.Adapter<CourseQARecyclerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Passed to every detail screen opened from a row; putSerializable accepts it, so its type is
     * Serializable.
     */
    private CourseInfoBean mCourseInfoBean;
    private List<CourseInfoBean.QaListBean> mList = new ArrayList<>();

    public CourseQARecyclerAdapter(Context context, CourseInfoBean courseInfoBean, List<CourseInfoBean.QaListBean> list) {
        mContext = context;
        mCourseInfoBean = courseInfoBean;
        mList = list;
    }

    /**
     * Empties the current list, which the caller may still hold, unless it is the new list. The
     * adapter then uses the new list itself, so later addData calls change that list. No notify
     * is sent; use notifyDataChanged.
     */
    public void resetData(List<CourseInfoBean.QaListBean> list) {
        if (mList != list && !mList.isEmpty()) {
            mList.clear();
        }
        mList = list;
    }

    public void addData(List<CourseInfoBean.QaListBean> list) {
        mList.addAll(list);
    }

    /**
     * Returns the backing list under a raw type, so callers get unchecked element access.
     */
    public List getDataList() {
        return mList;
    }

    /**
     * Rebinds every row; resetData and addData send no notify, so call this after them.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_qa_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // Question text is stored URL-encoded, so "+" and %XX escapes become spaces and UTF-8
            // characters.
            holder.tvQuestion.setText(URLDecoder.decode(mList.get(position).getContent(), "utf-8").toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A null list and an empty answer list both count as no answers and take the branch that
        // shows the tip.
        if (mList.get(position).getChildList() != null && !mList.get(position).getChildList().isEmpty()) {
            //有回答
            if (mList.get(position).getChildList().size() <= 2) {
                holder.layoutAnswer.setVisibility(View.VISIBLE);
                holder.tvNoAnswerTip.setVisibility(View.GONE);

                holder.recyclerView.setVisibility(View.VISIBLE);
                // The row is hidden explicitly because the holder may be recycled from a question
                // with more than two answers.
                holder.llViewAllAnswer.setVisibility(View.GONE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(layoutManager);

                CourseQARecyclerAnswerRecyclerAdapter CourseQARecyclerAnswerRecyclerAdapter = new CourseQARecyclerAnswerRecyclerAdapter(mContext, mList.get(position).getChildList());
                holder.recyclerView.setAdapter(CourseQARecyclerAnswerRecyclerAdapter);

            } else {

                holder.layoutAnswer.setVisibility(View.VISIBLE);
                holder.tvNoAnswerTip.setVisibility(View.GONE);

                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.llViewAllAnswer.setVisibility(View.VISIBLE);
                // The count is turned into a String first, because setText with an int would be
                // treated as a resource id.
                holder.tvAllAnswerNum.setText(mList.get(position).getChildList().size()+"");
                //查看所有回答
                holder.llViewAllAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, CourseQADetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast requires the QaListBean to be Serializable, or it throws when
                        // clicked; the detail screen reads the question under "key_qalistbean" and
                        // the course under "key_coursebean".
                        bundle.putSerializable("key_qalistbean", (Serializable) mList.get(position));
                        bundle.putSerializable("key_coursebean", mCourseInfoBean);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(layoutManager);

                // The nested adapter gets the full answer list here too; the "view all" row is
                // only an extra entry point.
                CourseQARecyclerAnswerRecyclerAdapter CourseQARecyclerAnswerRecyclerAdapter = new CourseQARecyclerAnswerRecyclerAdapter(mContext, mList.get(position).getChildList());
                holder.recyclerView.setAdapter(CourseQARecyclerAnswerRecyclerAdapter);
            }
        } else {
            // Only the answer layout is hidden; the nested list keeps whatever adapter it had
            // before, but stays out of sight inside that layout.
            holder.layoutAnswer.setVisibility(View.GONE);
            holder.tvNoAnswerTip.setVisibility(View.VISIBLE);
        }

        // A tap anywhere on the row opens the same detail screen, which for two answers or fewer
        // is the only way to reach it.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseQADetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_qalistbean", (Serializable) mList.get(position));
                bundle.putSerializable("key_coursebean", mCourseInfoBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so this equals mList.size().
        return mList.isEmpty() ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root, llViewAllAnswer;
        TextView tvQuestion,tvAllAnswerNum, tvNoAnswerTip;
        FitHeightRecyclerView recyclerView;
        LinearLayout layoutAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            recyclerView = (FitHeightRecyclerView) itemView.findViewById(R.id.recyclerView);
            llViewAllAnswer = (LinearLayout) itemView.findViewById(R.id.ll_view_all_answer);
            tvNoAnswerTip = (TextView) itemView.findViewById(R.id.tv_no_answer_tip);
            layoutAnswer = (LinearLayout) itemView.findViewById(R.id.layout_answer);
            tvAllAnswerNum = (TextView) itemView.findViewById(R.id.tv_all_answer_num);
        }
    }
}
