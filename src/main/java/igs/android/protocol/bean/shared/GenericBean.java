package igs.android.protocol.bean.shared;

/**
 * Answer of the sensor service: Code 0 means success, Message explains a failure, Data holds the
 * payload.
 */
public class GenericBean<T> {

	public int Code;
	public String Message;
	public T Data;
}
