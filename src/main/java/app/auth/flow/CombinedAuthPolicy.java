package app.auth.flow;

/**
 * Combines an AuthPolicy and a TokenPolicy into single checks.
 */
public final class CombinedAuthPolicy {
  /**
   * Both policies are required. A null for either one makes the checks below throw
   * NullPointerException.
   */
  private final AuthPolicy primaryPolicy;
  private final TokenPolicy secondaryPolicy;

  /**
   * Instantiates a CombinedAuthPolicy.
   *
   * @param primaryPolicy The primary policy.
   * @param secondaryPolicy The secondary policy.
   */
  public CombinedAuthPolicy(AuthPolicy primaryPolicy, TokenPolicy secondaryPolicy) {
    this.primaryPolicy = primaryPolicy;
    this.secondaryPolicy = secondaryPolicy;
  }

  /**
   * @return true if both policies allow it.
   */
  public boolean isAllowed() {
    // Short-circuits, so isValid() is never called when the primary policy is disabled.
    return primaryPolicy.isEnabled() && secondaryPolicy.isValid();
  }

  /**
   * @return true if the primary policy has an owner and the secondary policy accepts it.
   */
  public boolean isAllowedForOwner() {
    // getOwner() is only reached after hasOwner() returns true, so the token policy never sees an
    // owner from a policy that reports none.
    return primaryPolicy.hasOwner()
        && secondaryPolicy.isValidFor(primaryPolicy.getOwner());
  }

}
