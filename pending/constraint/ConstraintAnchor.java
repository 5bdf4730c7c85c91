package constraint;

import java.util.ArrayList;
import java.util.HashSet;

import grouping.CoroutineScopeUtils;
import app.ui.support.AnchorNames;
import layout.LayoutContext;
import solver.AnchorTypeMapper;
import solver.ResolutionNode;

public final class ConstraintAnchor {
    public int connectionMargin;
    public int goneMargin;
    public final int mType;
    public boolean mHasMargin;
    public int mMargin;
    public final ConstraintWidget mOwner;
    public ConstraintAnchor target;
    public HashSet mDependents;
    public ResolutionNode resolutionNode;

    public ConstraintAnchor(ConstraintWidget owner, int type) {
        this.mDependents = null;
        this.connectionMargin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.mOwner = owner;
        this.mType = type;
    }

    public final ConstraintAnchor getAnchor() {
        switch (AnchorTypeMapper.toIndex(this.mType)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return this.mOwner.left;
            case 2:
                return this.mOwner.right;
            case 3:
                return this.mOwner.top;
            case 4:
                return this.mOwner.bottom;
            default:
                throw new AssertionError(AnchorNames.name(this.mType));
        }
    }

    public final int getMargin() {
        if (this.mHasMargin) {
            return this.mMargin;
        }
        return 0;
    }

    public final int getEffectiveMargin() {
        int reference = 0;
        if (mOwner.visibility == 8) {
            return 0;
        }
        if (goneMargin != Integer.MIN_VALUE) {
            final ConstraintAnchor target = this.target;
            if (target != null) {
                reference = target.mOwner.visibility;
            }
            if (reference == 8) {
                return goneMargin;
            }
        }
        return connectionMargin;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final boolean hasConnectedDependents() {
        final HashSet mDependents = this.mDependents;
        if (mDependents == null) {
            return false;
        }
        for (Object o : mDependents) {
            if (((ConstraintAnchor) o).getAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean canConnect(ConstraintAnchor to) {
        boolean b = false;
        if (to == null) {
            return false;
        }
        final int mType = this.mType;
        final ConstraintWidget mOwner = to.mOwner;
        final int mType2 = to.mType;
        if (mType2 == mType) {
            if (this.mType == 6) {
                return mOwner.hasBaseline && this.mOwner.hasBaseline;
            }
            return true;
        }
        else {
            switch (AnchorTypeMapper.toIndex(mType)) {
                case 5: {
                    b = (mType2 != 2 && mType2 != 4);
                    break;
                }
                case 2:
                case 4: {
                    final boolean b2 = mType2 == 3 || mType2 == 5;
                    if (mOwner instanceof Guideline) {
                        b = (b2 || mType2 == 9);
                        break;
                    }
                    b = b2;
                    break;
                }
                case 1:
                case 3: {
                    final boolean b3 = mType2 == 2 || mType2 == 4;
                    if (mOwner instanceof Guideline) {
                        b = (b3 || mType2 == 8);
                        break;
                    }
                    b = b3;
                    break;
                }
                case 0:
                case 7:
                case 8: {
                    b = false;
                    break;
                }
                case 6: {
                    b = (mType2 != 6 && mType2 != 8 && mType2 != 9);
                    break;
                }
                default:
                    throw new AssertionError(AnchorNames.name(mType));
            }
            return b;
        }
    }

    public final boolean connect(ConstraintAnchor target, int connectionMargin, int goneMargin, boolean b) {
        if (target == null) {
            this.reset();
            return true;
        }
        if (!b && !this.canConnect(target)) {
            return false;
        }
        this.target = target;
        if (this.target.mDependents == null) {
            this.target.mDependents = new HashSet();
        }
        final HashSet mDependents = this.target.mDependents;
        if (mDependents != null) {
            mDependents.add(this);
        }
        this.connectionMargin = connectionMargin;
        this.goneMargin = goneMargin;
        return true;
    }

    public final void resetResolution() {
        final ResolutionNode resolutionNode = this.resolutionNode;
        if (resolutionNode == null) {
            this.resolutionNode = new ResolutionNode(1);
        } else {
            resolutionNode.reset();
        }
    }

    public final void reset() {
        if (target != null) {
            final HashSet mDependents = this.target.mDependents;
            if (mDependents != null) {
                mDependents.remove(this);
                if (this.target.mDependents.size() == 0) {
                    this.target.mDependents = null;
                }
            }
        }
        mDependents = null;
        target = null;
        connectionMargin = 0;
        goneMargin = Integer.MIN_VALUE;
        mHasMargin = false;
        mMargin = 0;
    }

    public final void setMargin(final int mMargin) {
        this.mMargin = mMargin;
        this.mHasMargin = true;
    }

    public final void solveDependents(final int n, final LayoutContext layoutContext, final ArrayList list) {
        if (mDependents != null) {
            for (final Object next : mDependents) {
                CoroutineScopeUtils.collectWidget(((ConstraintAnchor)next).mOwner, n, list, layoutContext);
            }
        }
    }

    public final void connectTo(final ConstraintAnchor constraintAnchor, final int n) {
        connect(constraintAnchor, n, Integer.MIN_VALUE, false);
    }

    @Override
    public final String toString() {
        return this.mOwner.debugName + ":" + AnchorNames.name(this.mType);
    }
}
