/*
 * Fills the TextViews inside this ScrollView, found by id, from the renderer's DicomImage: general
 * image data, patient, study and series, and equipment. Dates and times use the default locale's
 * date or time format, and a missing value clears its field, so nothing from an earlier image
 * remains. The age comes from the stored age string or, failing that, from birth and series dates.
 * The study description falls back to the study's modalities. setDicomRenderer relies on the child
 * views already existing, since it looks each one up by id.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Custom View that displays information (meta-data) of a dicom file. All fields are filled from a
 * dicomRenderer, that comes from the already loaded dicom file.
 *
 */
public class ImageInfoView extends ScrollView{


    public ImageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills all the fields, taking information from image's meta-data.
     *
     * @param renderer
     *            - DicomRenerer for specific image.
     */
    void setDicomRenderer(DicomRenderer renderer) {
        // A null renderer or image returns without touching any field, leaving the previous texts
        // in place.
        if (renderer != null) {
            DicomImage dicomImage = renderer.getDicomImage();
            if(dicomImage!= null) {

                // General info
                ((TextView) findViewById(R.id.modality)).setText(dicomImage.getGeneralSeries().getModality());
                ((TextView) findViewById(R.id.image_size)).setText(dicomImage.getImagePixel().getWidth()
                        + " x " + dicomImage.getImagePixel().getHeight());

                // Each date or time value follows the same pattern: formatted when present, text
                // set to null otherwise.
                TextView acquisitionDateView = (TextView) findViewById(R.id.acquisition_date);
                Date acquisitionDate = dicomImage.getGeneralImage().getAcquisitionDate();

                if (acquisitionDate != null) {
                    acquisitionDateView.setText(
                            DateFormat.getDateInstance().format(acquisitionDate));

                } else {
                    acquisitionDateView.setText(null);
                }
                TextView acquisitionTimeView = (TextView) findViewById(R.id.acquisition_time);
                Date acquisitionTime = dicomImage.getGeneralImage().getAcquisitionTime();

                if (acquisitionTime != null) {
                    acquisitionTimeView.setText(
                            DateFormat.getTimeInstance().format(acquisitionTime));
                } else {
                    acquisitionTimeView.setText(null);
                }
                TextView contentDateView = (TextView) findViewById(R.id.content_date);
                Date contentDate = dicomImage.getGeneralImage().getContentDate();

                if (contentDate != null) {
                    contentDateView.setText(
                            DateFormat.getDateInstance().format(contentDate));
                } else {
                    contentDateView.setText(null);
                }
                TextView contentTimeView = (TextView) findViewById(R.id.content_time);
                Date contentTime = dicomImage.getGeneralImage().getContentTime();

                if (contentTime != null) {
                    contentTimeView.setText(
                            DateFormat.getTimeInstance().format(contentTime));
                } else {
                    contentTimeView.setText(null);
                }

                ((TextView) findViewById(R.id.patient_orientation)).setText(
                        dicomImage.getGeneralImage().getPatientOrientation());

                // Patient info
                ((TextView) findViewById(R.id.patient_name)).setText(
                        dicomImage.getPatient().getPatientName().getFullName());
                ((TextView) findViewById(R.id.patient_id)).setText(
                        dicomImage.getPatient().getPatientId());
                ((TextView) findViewById(R.id.patient_sex)).setText(
                        dicomImage.getPatient().getPatientSex());
                // The birth date is kept in a local because formatAge uses it below.
                TextView patientBirthDateView = (TextView) findViewById(R.id.patient_birth_date);
                Date patientBirthDate = dicomImage.getPatient().getPatientBirthDate();

                if (patientBirthDate != null) {
                    patientBirthDateView.setText(
                            DateFormat.getDateInstance().format(patientBirthDate));
                } else {
                    patientBirthDateView.setText(null);
                }
                ((TextView) findViewById(R.id.referring_physician_name)).setText(
                        dicomImage.getGeneralStudy().getReferringPhysician());

                // Study info
                TextView seriesDateView = (TextView) findViewById(R.id.series_date);
                // The series date is also kept for formatAge, together with the birth date.
                Date seriesDate = dicomImage.getGeneralSeries().getSeriesDate();

                if (seriesDate != null) {
                    seriesDateView.setText(DateFormat.getDateInstance().format(seriesDate));

                } else {
                    seriesDateView.setText(null);
                }

                TextView seriesTimeView = (TextView) findViewById(R.id.series_time);
                Date seriesTime = dicomImage.getGeneralSeries().getSeriesTime();

                if (seriesTime != null) {
                    seriesTimeView.setText(DateFormat.getTimeInstance().format(seriesTime));

                } else {
                    seriesTimeView.setText(null);
                }

                ((TextView) findViewById(R.id.patient_age)).setText(
                        formatAge(dicomImage.getPatient().getPatientAge(), patientBirthDate, seriesDate)
                );
                ((TextView) findViewById(R.id.studyId)).setText(
                        dicomImage.getGeneralStudy().getId());

                String description = dicomImage.getGeneralStudy().getDescription();

                // Without a description, the modalities are joined with ", ": {"CT", "MR"} becomes
                // "CT, MR", and an empty array gives "". With null modalities the description
                // stays null, and the field is cleared.
                if (description == null) {
                    String[] modalities = dicomImage.getGeneralStudy().getModalities();
                    if (modalities != null) {
                        StringBuilder buffer = new StringBuilder();
                        for (int i = 0; i < modalities.length; i++) {
                            buffer.append(modalities[i]);
                            if (i < modalities.length - 1) {
                                buffer.append(", ");
                            }
                        }
                        description = buffer.toString();
                    }
                }
                ((TextView) findViewById(R.id.study_description)).setText(description);


                // When there is no series number, this field is cleared.
                if (dicomImage.getGeneralSeries().getNumber() != null) {
                    ((TextView) findViewById(R.id.seriesNumber)).setText(
                            String.valueOf(dicomImage.getGeneralSeries().getNumber()));
                } else {
                    ((TextView) findViewById(R.id.seriesNumber)).setText(null);
                }

                ((TextView) findViewById(R.id.series_description)).setText(
                        dicomImage.getGeneralSeries().getSeriesDescription());
                ((TextView) findViewById(R.id.institution)).setText(
                        dicomImage.getGeneralEquipment().getInstitutionName());
                ((TextView) findViewById(R.id.manufacturer)).setText(
                        dicomImage.getGeneralEquipment().getManufacturer());
                ((TextView) findViewById(R.id.model)).setText(
                        dicomImage.getGeneralEquipment().getModelName());
                ((TextView) findViewById(R.id.body_part)).setText(
                        dicomImage.getGeneralSeries().getBodyPart());
                ((TextView) findViewById(R.id.laterality)).setText(
                        dicomImage.getGeneralSeries().getLaterality());

            }
        }
    }

    /**
     * Returns a count plus a localized unit word. "045Y" gives "45" plus the years string. "000Y",
     * or an unknown unit such as "12X", falls back to the dates, and "" is returned when either
     * date is missing.
     */
    private String formatAge(String patientAge, Date birthDate, Date seriesDate) {

        int value = 0;
        char units = 'U';

        if (patientAge != null && !patientAge.isEmpty()) {
            // The prefix must be numeric: "045Y" gives 45. Any other prefix, such as the "" of a
            // lone unit letter, leaves 0, so the dates are used.
            try {
                value = Integer.parseInt(patientAge.substring(0, patientAge.length() - 1));
            } catch (NumberFormatException e) {
                value = 0;
            }
            units = patientAge.charAt(patientAge.length() - 1);
        }

        // Each of the four accepted units returns inside the switch, so this branch never reaches
        // the final return.
        if (value > 0 && (units == 'Y' || units == 'M' || units == 'W' || units == 'D')) {
            switch (units) {
                case 'Y':
                    return value + " " + getContext().getString(R.string.years);

                case 'M':
                    return value + " " + getContext().getString(R.string.months);

                case 'W':
                    return value + " " + getContext().getString(R.string.weeks);

                case 'D':
                    return value + " " + getContext().getString(R.string.days);
            }
        } else if (birthDate != null && seriesDate != null) {
            // Whole days between the two dates, truncated, since 1000*60*60*24 = 86,400,000 ms per
            // day; a series date before the birth date gives a negative count shown in days.
            long span = (seriesDate.getTime() - birthDate.getTime()) / (1000 * 60 * 60 * 24);
            // Fixed 365-day years, 30-day months and 7-day weeks: 730 days gives 2 years, 364
            // gives 12 months, 10 gives 1 week.
            if (span >= 365) {
                return (span / 365) + " " + getContext().getString(R.string.years);
            } else if (span >= 30) {
                return (span / 30) + " " + getContext().getString(R.string.months);
            } else if (span >= 7) {
                return (span / 7) + " " + getContext().getString(R.string.weeks);
            } else {
                return span + " " + getContext().getString(R.string.days);
            }

        }

        return "";
    }

}
