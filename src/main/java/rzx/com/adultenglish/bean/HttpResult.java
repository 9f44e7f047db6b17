package rzx.com.adultenglish.bean;

/**
 * The envelope of every OneApi and UserApi reply: {"status":200,"message":"...","result":<T>}.
 * status 200 is success; RetrofitClient.LoginOutIntercept reads 401 (login expired) and 402
 * (message dialog) from the same envelope before the caller sees it.
 */
public class HttpResult<T> {

    /**
     * status : 200
     * message : 
     * result : {}
     */

    private int status;
    private String message;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
