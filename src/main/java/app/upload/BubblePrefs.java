package app.upload;

/**
 * Where a snap or voice note goes: a DirectTarget (one contact) or a GroupId (a group).
 */
public abstract class BubblePrefs {
}
