/*
 * Animatable float property that stores a value in a ViewGroup tag and applies it to each current
 * child's alpha, not the group's own.
 */
package app.anim;

import android.util.Property;
import android.view.ViewGroup;

public final class ChildrenAlphaProperty extends Property {
  public static final ChildrenAlphaProperty CHILDREN_ALPHA =
      new ChildrenAlphaProperty(Float.class, "childrenAlpha");

  @Override
  public final Object get(Object object) {
    ViewGroup viewGroup = (ViewGroup) object;
    Float childrenAlpha = (Float) viewGroup.getTag(R.id._alpha_for_children);
    // A group that was never set reports 1, fully opaque.
    return childrenAlpha == null ? Float.valueOf(1.0f) : childrenAlpha;
  }

  @Override
  public final void set(Object object, Object value) {
    ViewGroup viewGroup = (ViewGroup) object;
    Float alphaValue = (Float) value;
    float alpha = alphaValue;
    viewGroup.setTag(R.id._alpha_for_children, alphaValue);
    // Children added after this call keep their own alpha until the next set.
    int n = viewGroup.getChildCount();
    for (int i = 0; i < n; i++) {
      viewGroup.getChildAt(i).setAlpha(alpha);
    }
  }

  public ChildrenAlphaProperty(Class clazz, String name) {
    super(clazz, name);
  }
}
