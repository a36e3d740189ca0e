package cn.zensaro.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zensaro.common.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {

	/**
	 * Computes the sample size for decoding within the scaled size limit:
	 * a power of two up to 8, above that a multiple of 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options bitmapFactoryOptions,
			float ratio, int sizeLimit) {

        Logger.verbose(strings[6], strings[4] + ratio + strings[1] + sizeLimit);

		sizeLimit = (int)(sizeLimit * ratio);
        final double height =  sizeLimit;
        final double width = sizeLimit;
        final int safeZone = (int)Math.pow(sizeLimit, 2);

        final double srcHeight = bitmapFactoryOptions.outHeight;
        final double srcWidth = bitmapFactoryOptions.outWidth;
        int initialSize;
        int bound;

        int sampleSize = 1;
        if (safeZone == -1) {
            initialSize = 1;
        } else {
        	initialSize = (int)Math.ceil(Math.sqrt(srcWidth * srcHeight / safeZone));
        }

        if (height == -1) {
        	bound = 128;
        } else {
        	bound = (int)Math.min(Math.floor(srcWidth / width), Math.floor(srcHeight / height));
        }

        if (bound >= initialSize) {
            if (safeZone == -1 && height == -1) {
            	sampleSize = 1;
            } else if (height == -1) {
            	sampleSize = initialSize;
            } else {
            	sampleSize = bound;
            }
        } else {
        	sampleSize = initialSize;
        }

        if (sampleSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < sampleSize) {
            	roundedSize <<= 1;
            }
            sampleSize = roundedSize;
        } else {
        	sampleSize = (sampleSize + 7) / 8 * 8;
        }

        Logger.verbose(strings[6], strings[3] + bitmapFactoryOptions.outWidth+strings[2]+bitmapFactoryOptions.outHeight);
        Logger.verbose(strings[6],strings[5]+ sampleSize);

        return sampleSize;
    }

	public synchronized static Bitmap decodeSampledBitmap(String path, BitmapFactory.Options options, int sizeLimit,
			float ratio) {

		final BitmapFactory.Options out = options == null ? new BitmapFactory.Options() : options;
        out.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, out);

        //compute the sample size
        final BitmapFactory.Options out2 = new BitmapFactory.Options();
		out2.inSampleSize = computeSampleSize(out, ratio, sizeLimit);
        out2.outWidth = out.outWidth;
        out2.outHeight = out.outHeight;
        out2.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, out2);
    }

	public static String decodeAndSaveThumbnail(String path, BitmapFactory.Options options, float ratio,
			String fileName, String toPath) {
        String thumbnailPath = null;
        int sizeLimit = 150;
        Bitmap bitmap = decodeSampledBitmap(path, options, sizeLimit, ratio);

        if (null != bitmap) {
            thumbnailPath = BitmapHelper.saveThumbnailBitmap(toPath, bitmap, fileName);
            bitmap.recycle();
        }
        return thumbnailPath;
    }

	public synchronized static String saveBitmap(String destDirectory, Bitmap bitmap, String fileName) {
		return saveBitmapToFile(destDirectory, bitmap,strings[8], fileName);
	}

	public synchronized static String saveOriginalBitmap(String destDirectory, Bitmap bitmap, String fileName) {
		return saveBitmapToFile(destDirectory, bitmap,strings[0], fileName);
    }

	private synchronized static String saveThumbnailBitmap(String destDirectory, Bitmap bitmap, String fileName) {
		return saveBitmapToFile(destDirectory, bitmap,strings[7], fileName);
    }

	private synchronized static String saveBitmapToFile(String destDirectory, Bitmap bitmap, String targetDirectory, String targetFileName) {
		if (bitmap == null) {
			return null;
		}

		FileOutputStream stream = null;
		File dfile;
        String path = null;
        try {
			File file = new File(destDirectory + "" + targetDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }

			dfile = new File(file.getAbsoluteFile(), targetFileName);
            dfile.createNewFile();
            stream = new FileOutputStream(dfile);

			bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
			stream.flush();
			path = dfile.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
        } finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return path;
    }

    private static final String[] strings;

    static {
        String[] strArr = new String[9];
        String s = "";
        int step = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of at most one character is decoded before the length check
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 75;
                            break;
                        case 1:
                            key = 47;
                            break;
                        case 2:
                            key = 90;
                            break;
                        case 3:
                            key = 16;
                            break;
                        default:
                            key = 48;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    break;
                }
                decodeNext = true;
            }
            s = new String(chars).intern();
            switch (step) {
                case 0:
                    strArr[index] = s;
                    s = "";
                    index = 2;
                    step = 1;
                    break;
                case 1:
                    strArr[index] = s;
                    s = "";
                    index = 3;
                    step = 2;
                    break;
                case 2:
                    strArr[index] = s;
                    s = "";
                    index = 4;
                    step = 3;
                    break;
                case 3:
                    strArr[index] = s;
                    s = "";
                    index = 5;
                    step = 4;
                    break;
                case 4:
                    strArr[index] = s;
                    s = "";
                    index = 6;
                    step = 5;
                    break;
                case 5:
                    strArr[index] = s;
                    s = "";
                    index = 7;
                    step = 6;
                    break;
                case 6:
                    strArr[index] = s;
                    s = "";
                    index = 8;
                    step = 7;
                    break;
                case 7:
                    strArr[index] = s;
                    break decode;
                default:
                    strArr[index] = s;
                    s = "";
                    index = 1;
                    step = 0;
                    break;
            }
        }
        strings = strArr;
    }

}
