// Stand-in for MagicIndicator (not served here): what a MagicIndicator shows and feeds with the
// bound pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the titles from the adapter. */
    void notifyDataSetChanged();
}
