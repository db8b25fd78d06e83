// Stand-in for BadgeView (not served here): MainActivity only declares a field of this type and
// never binds it, so the type alone is needed.
package q.rorbin.badgeview;

public interface Badge {
}
