package renmetor.org.swipevg.inter;

/**
 * 监听滑动状态的变化
 */
public interface OnSwipeStateChangeListener {
    /**
     * 滑动状态改变时回调此函数
     * @param isOpen    是否已展开
     */
    void onSwipeStateChanged(boolean isOpen);
}
