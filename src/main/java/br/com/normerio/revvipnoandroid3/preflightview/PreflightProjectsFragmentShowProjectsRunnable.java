/*
 * Calls showProjectView on the given fragment when run, so the fragment can post that switch to a
 * thread or handler as one task.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

/*
 * Shows the project view of the fragment.
 */
class PreflightProjectsFragmentShowProjectsRunnable implements Runnable {

    final PreflightProjectsFragment fragment;

    PreflightProjectsFragmentShowProjectsRunnable(PreflightProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showProjectView();
    }
}
