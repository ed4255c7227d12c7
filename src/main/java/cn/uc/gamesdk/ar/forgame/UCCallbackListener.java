package cn.uc.gamesdk.ar.forgame;

/**
 * Delivers a result code together with data of type T.
 */
public interface UCCallbackListener<T> {
	
	/**
	 * 
	 * @Title: callback
	 * @Description: SDK内部异步回调接口，在接口返回data参数中的具体值
	 * @param code
	 * @param data
	 * @return void
	 */
	public void callback(int code, T data);
	
}
