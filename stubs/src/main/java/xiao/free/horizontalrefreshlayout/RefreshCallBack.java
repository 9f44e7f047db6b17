// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout): told when
// the content is pulled past its left or its right end.
package xiao.free.horizontalrefreshlayout;

public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();
}
