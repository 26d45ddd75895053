package provider;

/** Stand-in for a Play Core internal (a provider of the app-update manager), under the name the merged app.billing.BillingResultHandler implements. */
public interface ValueProvider {
    Object createAppUpdateManager();
}
