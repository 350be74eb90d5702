package io.branch.referral;

/** Stand-in for Branch's error report. The stand-in's links and sessions never fail. */
public interface BranchError {
    String getMessage();
}
