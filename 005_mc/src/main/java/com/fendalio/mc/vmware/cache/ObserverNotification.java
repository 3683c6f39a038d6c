/*
 * Carries one change event from an Observable subject to its observers. The type is fixed at
 * construction, while the changed object, cache operation, view type, uuids and recursive flag are
 * set afterwards as needed. Any that are left unset stay null or false.
 */
package com.fendalio.mc.vmware.cache;

/**
 * <pre>
 * Notification information from observed VirtualCenter subject
 * </pre>
 */
public class ObserverNotification {
	private ObserverNotificationTypeEnum type;
	private Object object;
	private VmInventoryCacheOpsEnum op;
	private VMwareViewTypeEnum viewType;
	private String uuid;
	/**
	 * childUuid and recursive default to null and false, and VCenterObservationSubject sets
	 * neither.
	 */
	private String childUuid;
	private boolean recursive;

	/**
	 * Package-private, so only code in this package can create notifications.
	 */
	ObserverNotification(ObserverNotificationTypeEnum type) {
		this.type = type;
	}

	public ObserverNotificationTypeEnum getNotificationType() {
		return this.type;
	}

	public Object getNotificationObject() {
		return this.object;
	}

	public void setNotificationObject(Object object) {
		this.object = object;
	}

	public VmInventoryCacheOpsEnum getNotificationOp() {
		return this.op;
	}

	public void setNotificationOp(VmInventoryCacheOpsEnum op) {
		this.op = op;
	}

	
	public VMwareViewTypeEnum getViewType() {
		return viewType;
	}

	public void setViewType(VMwareViewTypeEnum viewType) {
		this.viewType = viewType;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getChildUuid() {
		return childUuid;
	}

	public void setChildUuid(String childUuid) {
		this.childUuid = childUuid;
	}

	public boolean getRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}
}
