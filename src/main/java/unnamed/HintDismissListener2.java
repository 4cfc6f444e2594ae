/*
 * On hint dismissal, raises the read-later warning level, so the size hint returns only after
 * stored pages pass the next level.
 */
package unnamed;

final class HintDismissListener2 implements HintDismissListener {

	final ShowArchiveHintTask task;

	HintDismissListener2(final ShowArchiveHintTask sat) {
		this.task = sat;
	}

	@Override
	public final void onDismiss() {
		ReadLaterConfig config = ReadLaterConfig.getInstance(task.owner.browser
				.getAppContext());
		config.raiseWarningSize();
	}
}
