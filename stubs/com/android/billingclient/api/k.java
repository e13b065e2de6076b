// Stand-in for Play Billing's ProductDetails: there is no store here, so none is ever produced.
package com.android.billingclient.api;

public abstract class k {

    /** Product id. */
    public abstract String a();

    /** Product type. */
    public abstract String b();

    /** Title. */
    public abstract String c();

    /** Name. */
    public abstract String d();

    /** Description. */
    public abstract String e();

    /** Formatted price. */
    public abstract String f();

    /** Price in micros. */
    public abstract long g();

    /** Price currency code. */
    public abstract String h();

    /** Subscription period. */
    public abstract String i();

    /** Free trial period. */
    public abstract String j();

    /** Introductory price. */
    public abstract String k();

    /** Icon URL. */
    public abstract String l();

    /** The details as JSON. */
    public abstract String m();
}
