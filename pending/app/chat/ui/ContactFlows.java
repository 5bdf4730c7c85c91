package app.chat.ui;

import E0.G_2;

import app.coroutine.dispatch.L_2;

public abstract class ContactFlows {
    /**
     * Created once, when the class is first loaded, and shared by all users.
     */
    public static final i3.e_2 contactsFlow = G_2.b(G_2.O(com.bumptech.glide.c_2.d(), L_2.a));
}
