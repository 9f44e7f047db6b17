/*
 * Filters typed text into a money amount: only digits and a single decimal point, at most two
 * decimal places, no leading point, no digit after a lone "0", and no value above
 * Integer.MAX_VALUE. Each check either returns "" to drop the typed text or returns the replaced
 * span of dest, which leaves the field unchanged.
 */
package rzx.com.adultenglish.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if(TextUtils.isEmpty(sourceText)){
            return "";
        }

        //验证输入字符
        Matcher matcher=mPattern.matcher(source);
        if(destText.contains(POINTER)){

            if(!matcher.matches()){
                return "";
            } else {
                if(POINTER.equals(source.toString())){  //已经输入"."
                    return "";
                }
            }

            //验证只能输入两位小数
            int index = destText.indexOf(POINTER);
            // len counts the characters from the point to the end of the edit. For dest "12.34"
            // typed at the end, index is 2 and dend is 5, so len is 3 and the input is rejected;
            // for dest "12.3", dend is 4 and len is 2, so the input passes.
            int len = dend - index;
            if(len > POINTER_LENGTH){  //输入的在小数后位数超了。
                return dest.subSequence(dstart, dend);
            }

        } else {
            if(!matcher.matches() || sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)){
                return "";
            } else {
                if(POINTER.equals(source.toString()) ) {//首位不能输入"."
                   if(dstart == 0){
                       return "";
                   }
                } else if(!POINTER.equals(source.toString())) { //0后面不能输入数字
                    // For example, with dest "0", typing "5" is refused, but typing "." gives
                    // "0.".
                    if(ZERO.equals(destText)){
                        return "";
                    }
                }
            }
        }

        //验证最大值
        Double sumTest = Double.parseDouble(destText+sourceText);
        if(sumTest > MAX_VALUE){
            return dest.subSequence(dstart, dend);
        }

        // The typed text replaces the range from dstart to dend.
        return  sourceText;

    }

    private static final int MAX_VALUE = Integer.MAX_VALUE;
}
