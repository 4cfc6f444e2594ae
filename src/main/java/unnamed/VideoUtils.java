/*
 * Helpers for video playback: time formatting for player labels, handing a URL to another app, and
 * a CPU feature tag read from /proc/cpuinfo that decides whether the device counts as non-x86.
 * Formatting reuses one static StringBuilder and Formatter, both created on first use. The
 * screen-based value is cached in a static field after its first computation.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;

import java.util.Formatter;
import java.util.Locale;

public final class VideoUtils
{
	private static StringBuilder formatBuilder;
    private static Formatter formatter;
    private static int cachedCoreCount = -1;
    
    public static String formatTime(final int seconds) {
        if (VideoUtils.formatBuilder == null) {
            VideoUtils.formatBuilder = new StringBuilder();
        }
        if (VideoUtils.formatter == null) {
            VideoUtils.formatter = new Formatter(VideoUtils.formatBuilder, Locale.getDefault());
        }
        // For example, 3725 seconds gives 1:02:05 and 125 gives 02:05; more than 24 hours returns
        // an empty string.
        final int sec = seconds % 60;
        final int minute = seconds / 60 % 60;
        final int hour = seconds / 3600;
        
        // The Formatter writes into this shared builder, so clearing it keeps earlier results from
        // prefixing the new one.
        VideoUtils.formatBuilder.setLength(0);
        return (hour > 24) ? "" : ((hour > 0) ? VideoUtils.formatter.format("%d:%02d:%02d", new Object[]{new Integer(hour), new Integer(minute), new Integer(sec)}).toString() : VideoUtils.formatter.format("%02d:%02d", new Object[]{new Integer(minute), new Integer(sec)}).toString());
    }
    
    public static void openInExternalPlayer(final String url) {
        // Special schemes are never handed off; other URLs become a VIEW intent typed video/3gpp.
        if (!SchemeChecker.isSpecialScheme(url)) {
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/3gpp");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            final ResolveInfo resolveInfo = BdApplication.getContext().getPackageManager().resolveActivity(intent, 65536);
            if (resolveInfo != null) {
                try {
                    final ComponentName component = BrowserActivity.activeInstance.getComponentName();
                    // The intent starts only when it resolves to an activity other than the
                    // current browser activity, so the browser does not relaunch itself. Failures
                    // are only logged.
                    if (!component.getPackageName().equals(resolveInfo.activityInfo.packageName) || !component.getClassName().equals(resolveInfo.activityInfo.name)) {
                        BrowserActivity.activeInstance.startActivity(intent);
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
    
    public static boolean isNonX86Cpu() {
        String cpuFeature = getCpuFeatureTag().toUpperCase();
        // An unknown CPU yields "unknown", which is non-empty and lacks X86, so it counts as
        // non-x86. "armv7_neon" also returns true, while "x86_none" returns false.
        return !TextUtils.isEmpty((CharSequence)cpuFeature) && !cpuFeature.contains("X86");
    }
    
    public static String getCpuFeatureTag() {
        String cpu = readCpuInfo();
        String cpu4video = "unknown";
        String cpu_type = "unknown";
        // Matching is case-sensitive and checked in order, so a report naming ARMv7 is taken as
        // armv7 only when ARMv5 and ARMv6 are absent.
        if (cpu.contains("ARMv5")) {
            cpu_type = "armv5";
        }
        else if (cpu.contains("ARMv6")) {
            cpu_type = "armv6";
        }
        else if (cpu.contains("ARMv7")) {
            cpu_type = "armv7";
        }
        else if (cpu.contains("Intel")) {
            cpu_type = "x86";
        }
        else {
            return "unknown";
        }

        // The suffix also takes the first match: neon, then vfpv3, then vfp, else none.
        if (cpu.contains("neon")) {
            cpu4video = cpu_type + "_neon";
        }
        else if (cpu.contains("vfpv3")) {
            cpu4video = cpu_type + "_vfpv3";
        }
        else if (cpu.contains("vfp")) {
            cpu4video = cpu_type + "_vfp";
        }
        else {
            cpu4video = cpu_type + "_none";
        }

        cpu = "cpu=" + cpu + ", cpu4video=" + cpu4video;
        return cpu4video;
    }
    
    public static String formatSeconds(final int ms) {
        // Divides by 1000 before formatting, so 65000 gives 01:05.
        return formatTime(ms / 1000);
    }

    // Half of the smaller screen dimension, computed once and cached.
    public static int getCpuCoreLevel() {
        return (VideoUtils.cachedCoreCount != -1) ? VideoUtils.cachedCoreCount : getCachedCoreCountInternal();
    }

    private static int getCachedCoreCountInternal() {
        // Shifting right by one halves the smaller side; for example, 720 × 1280 gives 360.
        VideoUtils.cachedCoreCount = Math.min(ContextProvider.getScreenWidth(BdApplication.getContext()), ContextProvider.getScreenHeight(BdApplication.getContext())) >>1;
        return VideoUtils.cachedCoreCount;
    }

    private static String readCpuInfo() {
        String cpuinfo = "";
        try {
            // An x86 ABI skips the file and reports "Intel", which getCpuFeatureTag maps to the
            // x86 prefix.
            if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
                cpuinfo = "Intel";
            }
            else {
                byte[] bytes = new byte[1024];
                final java.io.RandomAccessFile randomAccessFile = new java.io.RandomAccessFile("/proc/cpuinfo", "r");
                // Only the first 1024 bytes are read, and the text is cut at the first zero byte
                // of unused buffer space. An exception before the string is built leaves it empty.
                randomAccessFile.read(bytes);
                cpuinfo = new String(bytes);
                final int index = cpuinfo.indexOf(0);
                if (index != -1) {
                    cpuinfo = cpuinfo.substring(0, index);
                }
                randomAccessFile.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return cpuinfo;
    }
}
