// Stand-in for MagicIndicator (not served here): one title of a CommonNavigator; told when its page
// becomes the current one or stops being it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
