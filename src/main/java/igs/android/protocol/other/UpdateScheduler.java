/*
 * A singleton ScheduledTask whose period is set to 60 seconds. On each tick it bumps a counter,
 * and it starts an UpgradeTask on every tenth tick or on the first tick after forceCheck.
 * forceCheck sets a one-shot flag and calls runNow without touching the counter; onReset zeroes
 * the counter.
 */
package igs.android.protocol.other;

import java.util.concurrent.Executors;

/**
 * 定时检测升级的任务
 */
public class UpdateScheduler extends ScheduledTask {

	/** 单例使用的实例 */
	private static UpdateScheduler					instance			= null;

	/** 检测间隔，单位是：毫秒，当前为：60秒 */
	private final int								intervalMs			= 60000;

	/** 执行一次检测的间隔，正整数 */
	private final int								triggerInterval		= 10;

	/** 记录开启以来的执行次数 */
	private int										tickCount			= 0;

	/** 下次是否需要强制执行检测，true：需要||false：不需要 */
	private boolean									forceNext			= false;

	private UpdateScheduler() {
		// 重置计数
		this.tickCount = 0;
		// 设置本类的名称，用于描述执行标志
		this.setTaskName(this.getClass().getName());
		// 设置本类工作的间隔
		this.setIntervalMs(this.intervalMs);
	}

	/**
	 * 获取单例的入口
	 */
	public static UpdateScheduler getInstance() {
		// The instance is created on the first call and reused after that.
		if (null == instance) {
			instance = new UpdateScheduler();
		}
		return instance;
	}

	@Override
	protected void onTick() {
		// 增加计数
		this.tickCount++;
		// 每隔指定的间隔检测是否需要升级
		if (this.forceNext || this.tickCount % this.triggerInterval == 0) {
			this.forceNext = false;
			UpgradeTask upgradeTask = new UpgradeTask(BaseApplication.getInstance(), BaseApplication.getInstance().getActivity());
			// Each check runs on a newly created cached thread pool.
			upgradeTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		}
	}

	@Override
	protected void onReset() {
		// 这里还原计数器
		this.tickCount = 0;
	}

	/**
	 * 立即进行更新的检测，但是不重启计数器
	 */
	public synchronized void forceCheck() {
		// 保持下次检测的模式
		this.forceNext = true;
		// Because forceNext is set before runNow, the tick that follows runs a check whatever the
		// counter value.
		this.runNow();
	}

}
